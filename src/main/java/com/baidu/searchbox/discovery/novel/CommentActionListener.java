/*
 * Reloads the comments on click, using the signed-in loader when a user name is stored and the
 * anonymous loader when the stored name is null or empty.
 */
package com.baidu.searchbox.discovery.novel;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.story.NovelUtility;

class CommentActionListener implements View.OnClickListener {
    final DiscoveryNovelCommentActivity activity;

    CommentActionListener(DiscoveryNovelCommentActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
		final String username = NovelUtility.getUserName(activity);
		if(!TextUtils.isEmpty(username)) { 
			activity.loadComments();
		} else {
	        activity.loadAnonymousComments();
		}
	}
}
