/*
 * Pull-to-refresh hooks for a window. onRefresh marks the window as refreshing, reloads it,
 * schedules the stop runnable and logs a stat. canChildScrollUp tells the layout when a pull must
 * not start a refresh.
 */
package com.baidu.browser.framework;

import com.baidu.browser.explore.BdExploreView;
import com.baidu.searchbox.SearchBoxApp;

class PullRefreshListener implements com.baidu.browser.search.PullToRefreshLayout.OnRefreshListener {

    final BdWindow window;

    PullRefreshListener(BdWindow window) {
        this.window = window;
    }

    @Override
    public void onRefresh() {
        window.mIsRefreshing = true;
        window.reload();
        // The stop runnable runs 3000 ms later and clears the spinner if the refreshing flag is
        // still set.
        SearchBoxApp.getMainHandler().postDelayed(window.stopRefreshingRunnable, 3000);
        window.mStatistic.logStatEventById("010378");
    }

    @Override
    public boolean canChildScrollUp() {
        // Returning true reports the content as scrollable, which keeps the pull from refreshing.
        if (window.mDisableRefresh) {
            return true;
        }

        BdExploreView exploreView = window.mExploreView;
        switch (window.mSearchResultMode) {
            case 0:
            case 1: {
                // In modes 0 and 1 a pull refreshes only when the web view is scrolled to the top
                // and the search box info sits at top 0; other modes never allow it.
                if (exploreView != null) {
                    return exploreView.getCurrentWebView().getWebView().getScrollY() > 0
                            || window.mSearchBoxInfo.getTop() != 0;
                }
                return true;
            }
            default:
                return true;
        }
    }
}
