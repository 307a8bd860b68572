/*
 * Sends replies: after a params check, it passes the source, topic_id, parent_id, content,
 * codestr, vcode and cbox entries to CommentApi.sendReply, with the result wrapped in a
 * BridgeCallback; captcha fetches go straight to CommentApi.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.content.Context;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;

import java.util.Map;

/** 回复评论网络请求类。 */
public class ReplyCommentRequester implements CommentRequestApi<CommentInfo> {

    @Override
    public void fetchVerifyCode(Context context, boolean needEcis, SocialityHttpMethodUtils.ResultCallback<CommentInfo> callback) {
        CommentApi.fetchVerifyCode(context, needEcis, callback);
    }

    @Override
    public void sendComment(Context context, boolean needEcis, Map<String, String> params, final ResultCallback<CommentInfo> resultCallback) {
        // A null or empty map gets an immediate onResult(-1, null, bad-network text) with no
        // request; keys missing from a non-empty map are passed as null.
        if (params == null || params.size() <= 0) {
            resultCallback.onResult(-1, null, AppRuntime.getAppContext().getString(R.string.update_toast_bad_net));
            return;
        }

        CommentApi.sendReply(context, needEcis, params.get("source"), params.get("topic_id"), params.get("parent_id"),
                params.get("content"), params.get("codestr"), params.get("vcode"), params.get("cbox"),
                new BridgeCallback(this, resultCallback));
    }
}
