/*
 * Bridges the comment toolbar to the comment activity: initialization is ignored, and a ready
 * comment is passed with all four values to invokeNativeComment.
 */
package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.sociality.bdcomment.CommentToolbarCallback;

class CommentListener implements CommentToolbarCallback {

    final FeedCommentActivity activity;

    CommentListener(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitParams(String s) {

    }

    @Override
    public void onCommentReady(String s, String s2, int i, String s3) {
        activity.invokeNativeComment(s, s2, i, s3);
    }
}
