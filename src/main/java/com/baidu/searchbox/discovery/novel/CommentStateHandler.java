/*
 * Switches the comment screen among its loading, empty, list and error states by the message code.
 * Each code shows one state view and hides the others.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CommentStateHandler extends Handler { 
	final DiscoveryNovelCommentActivity activity;
	
	CommentStateHandler(DiscoveryNovelCommentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 0 means loading finished: an empty comment list shows only the empty view, and
		// otherwise the list and its refresh wrapper appear.
		case 0:
            if (activity.comments.size() == 0) {
                activity.mLoadingView.setVisibility(View.GONE);
                activity.mListView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.refreshListView.setVisibility(View.GONE);
                activity.errorView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.mLoadingView.setVisibility(View.GONE);
                activity.mListView.setVisibility(View.VISIBLE);
                activity.refreshListView.setVisibility(View.VISIBLE);
                activity.errorView.setVisibility(View.GONE);
                // The adapter receives both the comments and the praised ids before
                // notifyDataSetChanged, so the redraw sees both.
                activity.commentAdapter.setComments(activity.comments);
                activity.commentAdapter.setPraisedCommentIds(activity.commentIds);
                activity.commentAdapter.notifyDataSetChanged();
            }
			break;
			
		// Code 1 shows only the loading view.
		case 1:
			activity.emptyView.setVisibility(View.GONE);
			activity.mLoadingView.setVisibility(View.VISIBLE);
			activity.errorView.setVisibility(View.GONE);
			activity.mListView.setVisibility(View.GONE);
			activity.refreshListView.setVisibility(View.GONE);
			break;
			
		// Code 2 shows only the error view; any other code leaves visibility unchanged.
		case 2:
			activity.emptyView.setVisibility(View.GONE);
			activity.mLoadingView.setVisibility(View.GONE);
			activity.mListView.setVisibility(View.GONE);
			activity.refreshListView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.VISIBLE);
			break;
			}
	}
}
