/*
 * Pull-down refresh listener that reads the refresh view's source and substitutes "0" when it is
 * null or empty. It then asks the page to load with request type 2 and that source; refresh
 * completion is ignored.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.text.TextUtils;

import com.baidu.searchbox.feed.widget.feedflow.LongPullToRefreshView;

class PullRefreshListener implements LongPullToRefreshView.PullDownRefreshListener {
    final FeedPageView tab;

    PullRefreshListener(FeedPageView tab) {
        this.tab = tab;
    }

    @Override
    public void onRefreshStart() {
        String refreshSource = (String) tab.refreshView.getRefreshSource();
        if (TextUtils.isEmpty(refreshSource)) {
            refreshSource = "0";
        }
        tab.onLoadRequested(2, refreshSource);
    }

    @Override
    public void onPullDownRefreshComplete() {
    }
}
