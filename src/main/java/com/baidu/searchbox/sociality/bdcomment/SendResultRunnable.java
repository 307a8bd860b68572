/*
 * Applies a send result to the dialog. For every code it hides the loading view and re-enables the
 * send button; then it shows the message on -1, or stores the CommentInfo and posts
 * VerifyCheckRunnable on 0.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.widget.Toast;

import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

class SendResultRunnable implements Runnable {
    final SendCallback parent;
    final int code;
    final String message;
    final Object data;

    SendResultRunnable(SendCallback parent, int code, String message, Object data) {
        this.parent = parent;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public void run() {
        // 4 is View.INVISIBLE; in the toast below, duration 1 is LENGTH_LONG.
        this.parent.dialog.mLoadingView.setVisibility(4);
        this.parent.dialog.mrightBtn.setEnabled(true);
        switch (this.code) {
            case -1:
                Toast.makeText(this.parent.dialog.mContext, this.message, 1).show();
                return;
            case 0:
                // data is cast to CommentInfo and becomes dialog.info, which VerifyCheckRunnable
                // and a later sendComment read.
                this.parent.dialog.info = (CommentInfo) this.data;
                Utility.runOnUiThread(new VerifyCheckRunnable(this));
                return;
            default:
                return;
        }
    }
}
