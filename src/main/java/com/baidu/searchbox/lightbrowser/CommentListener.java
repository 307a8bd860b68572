/*
 * Bridges the comment toolbar callback to the activity. When a comment is ready, its app key,
 * content id, type and title go unchanged to invokeNativeComment.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.sociality.bdcomment.CommentToolbarCallback;

class CommentListener implements CommentToolbarCallback {
    final LightBrowserActivity activity;

    CommentListener(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitParams(String type) {

    }

    @Override
    public void onCommentReady(String appKey, String contentId, int type,
            String contentTitle) {
        activity.invokeNativeComment(appKey, contentId, type, contentTitle);
    }
}
