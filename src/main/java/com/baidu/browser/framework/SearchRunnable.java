/*
 * Pushes a page query into the search UI. For the current window the live search box takes the
 * query, a change is reported only if the query actually changed, then the page query is set and
 * recommendations requested. Other windows update their saved state the same way without
 * recommendations, and do nothing if there is no saved state.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.frame.data.HistoryRecommendManager;
import com.baidu.searchbox.search.SearchManager;

class SearchRunnable implements Runnable {

    final BdWindow window;
    final String query;

    SearchRunnable(BdWindow window, String query) {
        this.window = window;
        this.query = query;
    }

    @Override
    public void run() {
        if (window.mWindowsListener != null && window.mWindowsListener.getCurrentWindow() == window) {
            if (window.mFrameView.getSearchbox().setQueryIfChanged(query)) {
                SearchManager.onPageQueryChanged(window.getContext(), query, window.getCurrentUrl());
            }
            SearchManager.setPageQuery(window.getContext(), query, window.getCurrentUrl());
            HistoryRecommendManager.getInstance(window.getContext()).requestRecommend(query);
        } else {
            if (window.mSearchBoxStateInfo != null) {
                if (window.mSearchBoxStateInfo.updateQuery(query)) {
                    SearchManager.onPageQueryChanged(window.getContext(), query, window.getCurrentUrl());
                }
                SearchManager.setPageQuery(window.getContext(), query, window.getCurrentUrl());
            }
        }
    }
}
