/*
 * Pull-to-refresh listener for the comment list: pulling up calls the activity's loadComments, and
 * pulling down has no effect.
 */
package com.baidu.searchbox.discovery.novel;

import android.widget.ListView;

import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;

class CommentPullListener 
implements PullToRefreshBase.OnRefreshListener<ListView> {
	final DiscoveryNovelCommentActivity activity;
	CommentPullListener(DiscoveryNovelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// do nothing
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		activity.loadComments();
	}
}
