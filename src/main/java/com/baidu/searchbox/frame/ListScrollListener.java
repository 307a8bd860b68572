package com.baidu.searchbox.frame;

import android.widget.AbsListView;

/**
 * Scrolling the suggestion list by touch hides the keyboard and the input method banner.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final SearchFrame searchFrame;

    ListScrollListener(SearchFrame searchFrame) {
        this.searchFrame = searchFrame;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            searchFrame.hideInputMethod();
            searchFrame.dismissImeBanner();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
