/*
 * Adapts a SocialityHttpMethodUtils.ResultCallback to this package's ResultCallback, so a
 * request's onLoaded result reaches a caller that expects onResult.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;

class BridgeCallback implements SocialityHttpMethodUtils.ResultCallback<CommentInfo> {
    final ReplyCommentRequester controller;
    final com.baidu.searchbox.sociality.bdcomment.ResultCallback callback;


    BridgeCallback(ReplyCommentRequester controller, com.baidu.searchbox.sociality.bdcomment.ResultCallback
                   replyCommentCallback) {
        this.controller = controller;
        this.callback = replyCommentCallback;
    }

    @Override
    public void onLoaded(int errno, CommentInfo content, String message) {
        // Forwards errno, content and message unchanged; callback is not null-checked, so it has
        // to be supplied at construction.
        callback.onResult(errno, content, message);
    }
}
