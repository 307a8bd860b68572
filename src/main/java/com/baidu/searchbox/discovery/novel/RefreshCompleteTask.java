/*
 * Runnable that ends the given list's pull-down refresh when run, so the call can be queued and
 * applied later.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

class RefreshCompleteTask implements Runnable {
	final DiscoveryNovelCommentActivity activity;
	final PullToRefreshListView listView;

	RefreshCompleteTask(DiscoveryNovelCommentActivity activity,
			final PullToRefreshListView listview) {
		this.activity = activity;
		this.listView = listview;
	}

	public void run() { 
		listView.onPullDownRefreshComplete(); 
	}
}
