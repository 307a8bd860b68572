/*
 * Hides the keyboard on every change of the suggestion list's scroll state, whether scrolling
 * starts, flings or stops. The positions passed to onScroll are not used.
 */
package com.baidu.searchbox.discovery.novel.frame;

import android.widget.AbsListView;

import com.baidu.searchbox.util.Utility;

class SuggestionScrollListener implements AbsListView.OnScrollListener {
    final NovelSearchFrame searchFrame;

    SuggestionScrollListener(NovelSearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Utility.hideInputMethod(searchFrame.getContext(), searchFrame.searchInput);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

}
