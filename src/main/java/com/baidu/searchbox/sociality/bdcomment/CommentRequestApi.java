package com.baidu.searchbox.sociality.bdcomment;

import android.content.Context;

import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;

import java.util.Map;

/**
 * Contract for comment senders. sendComment takes a free-form parameter map and reports through
 * ResultCallback, while fetchVerifyCode reports through SocialityHttpMethodUtils.ResultCallback.
 */
public interface CommentRequestApi<T> {

    public void sendComment(final Context context, final boolean sync, final Map<String, String> params, final ResultCallback<T> replyCommentCallback);

    public void fetchVerifyCode(final Context context, final boolean sync, final SocialityHttpMethodUtils.ResultCallback<CommentInfo> replyCommentCallback);

}
