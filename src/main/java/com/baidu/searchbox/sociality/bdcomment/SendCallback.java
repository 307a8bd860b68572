/*
 * Receives the result of sending a comment and passes code, message and data, wrapped in
 * SendResultRunnable, to Utility.runOnUiThread.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.util.Utility;

class SendCallback implements ResultCallback {
    final CommentInputDialog dialog;

    SendCallback(CommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, Object data, String message) {
        Utility.runOnUiThread(new SendResultRunnable(this, code, message, data));
    }
}
