/*
 * Refresh callback that resets the footer state to -1 and marks more data as available, then hands
 * the page to onRefreshResult with -1, ignoring the action type it received. Afterwards it clears
 * the refresh source, stamps the last touch time and reports stay time.
 */
package com.baidu.searchbox.feed.tab.pageview;

import com.baidu.searchbox.feed.data.FeedDataManager;
import com.baidu.searchbox.feed.model.FeedListPage;

class RefreshCallback implements FeedDataManager.FeedRefreshCallback {
    final FeedPageView tab;

    RefreshCallback(FeedPageView tab) {
        this.tab = tab;
    }

    @Override
    public void onRefreshResult(FeedListPage page, int actionType) {
        tab.footerState = -1;
        tab.hasMore = true;
        tab.onRefreshResult(page, -1);
        tab.refreshView.setRefreshSource("");
        tab.lastTouchTime = System.currentTimeMillis();
        tab.reportStayTime();
    }
}
