/*
 * Runnable that sets the comment screen title to the all-comments label followed by the count in
 * parentheses, with the displayed count capped at 999+.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.R;

class CommentTitleUpdater implements Runnable { 
	final DiscoveryNovelCommentActivity activity;
	CommentTitleUpdater(DiscoveryNovelCommentActivity activity) {
		this.activity = activity;
	}
	public void run() {
		final String count = "(" + Integer.toString(activity.commentCount) + ")";
		// For example, 42 gives "(42)" and 1000 gives "(999+)".
		String counttxt = activity.commentCount > 999 ? "(999+)" : count;
		activity.mTitleBar.setTitle(activity.getString(R.string.novel_all_comment) + counttxt);
	}
}
