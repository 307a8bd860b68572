/*
 * Receives a comment load result and does not touch the window directly; it wraps code, message
 * and result in a CommentResultRunnable posted through Utility.runOnUiThread, which reaches the
 * window back through this object.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

class CommentHttpCallback implements SocialityHttpMethodUtils.ResultCallback<CommentInfo> {
    final BDCommentInputWindow window;

    CommentHttpCallback(BDCommentInputWindow window) {
        this.window = window;
    }

    @Override
    public void onLoaded(int code, CommentInfo result, String message) {
        Utility.runOnUiThread(new CommentResultRunnable(this, code, message, result));
    }
}
