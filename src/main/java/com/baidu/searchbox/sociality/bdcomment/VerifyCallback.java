/*
 * Receives the result of fetching a new verify code after the verify image is tapped. It passes
 * code, message and CommentInfo, wrapped in VerifyResultRunnable, to Utility.runOnUiThread.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

class VerifyCallback implements SocialityHttpMethodUtils.ResultCallback<CommentInfo> {
    final CommentInputDialog dialog;

    VerifyCallback(CommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoaded(int code, CommentInfo result, String message) {
        Utility.runOnUiThread(new VerifyResultRunnable(this, code, message, result));
    }
}
