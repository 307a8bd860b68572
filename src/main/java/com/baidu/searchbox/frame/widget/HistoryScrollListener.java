/*
 * Hides the soft keyboard and the search frame's input banner whenever the history list's scroll
 * state changes, including when scrolling returns to idle.
 */
package com.baidu.searchbox.frame.widget;

import android.widget.AbsListView;

import com.baidu.searchbox.util.Utility;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    final HistoryPageView historyPage;

    HistoryScrollListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // dismiss the ime
        Utility.hideInputMethod(historyPage.mActivity, historyPage.suggestionListView);
        if (historyPage.getSearchFrame() != null) {
            historyPage.getSearchFrame().dismissImeBanner();
        }
    }

    /**
     * Scroll positions are ignored; only state changes trigger the hiding above.
     */
    @Override
    public void onScroll(
            AbsListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount) {
        // do nothing
    }
}
