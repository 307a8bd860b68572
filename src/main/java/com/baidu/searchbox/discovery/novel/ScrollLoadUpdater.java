/*
 * Runnable that captures an on/off flag and applies it to the list's scroll-load setting when run,
 * so the change can be queued.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

class ScrollLoadUpdater implements Runnable {
	final DiscoveryNovelCommentActivity activity;
	final PullToRefreshListView listView;
	final boolean enabled;
	ScrollLoadUpdater(DiscoveryNovelCommentActivity activity,
			final PullToRefreshListView listview, boolean enabled) {
		this.activity = activity;
		this.listView = listview;
		this.enabled = enabled;
	}

	public void run() { 
		listView.setScrollLoadEnabled(enabled); 
	}
}
