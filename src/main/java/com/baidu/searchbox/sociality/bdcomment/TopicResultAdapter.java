/*
 * Adapts the HTTP layer's onLoaded callback to the requester's ResultCallback, passing the status
 * code, result and error string through unchanged.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;

/**
 * 转发评论接口结果。
 *
 */
class TopicResultAdapter implements SocialityHttpMethodUtils.ResultCallback<CommentInfo> {
    final TopicCommentRequester owner;
    final ResultCallback resultCallback;

    TopicResultAdapter(TopicCommentRequester owner, ResultCallback resultCallback) {
        this.owner = owner;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onLoaded(int statusCode, CommentInfo result, String errorString) {
        resultCallback.onResult(statusCode, result, errorString);
    }
}
