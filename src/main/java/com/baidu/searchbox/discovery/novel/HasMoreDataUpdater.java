/*
 * Runnable that captures a has-more flag at construction and passes it to the pull-to-refresh list
 * when run, so the update can be queued and applied later.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

class HasMoreDataUpdater implements Runnable {
	final DiscoveryNovelCommentActivity activity;
	final PullToRefreshListView listView;
	final boolean hasMore;
	HasMoreDataUpdater(DiscoveryNovelCommentActivity activity,
			final PullToRefreshListView listview, boolean has_more) {
		this.activity = activity;
		this.listView = listview;
		this.hasMore = has_more;
	}

	@Override
	public void run() {
		listView.setHasMoreData(hasMore);
	}
}
