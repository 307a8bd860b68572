package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

/**
 * Ends both refresh indicators of the comment list and applies the has-more flag captured when
 * it was posted.
 */
class ListStateUpdater implements Runnable {
    final DiscoveryNovelCommentActivity activity;
    final PullToRefreshListView listView;
    final boolean hasMore;

    ListStateUpdater(DiscoveryNovelCommentActivity activity, PullToRefreshListView listView, boolean hasMore) {
        this.activity = activity;
        this.listView = listView;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        listView.setHasMoreData(hasMore);
    }
}
