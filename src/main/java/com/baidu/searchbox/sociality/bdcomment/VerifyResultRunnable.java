/*
 * Applies the result of a verify-code fetch. -1 shows the message as a long toast; 0 replaces
 * dialog.info with the new result and posts VerifyRefreshRunnable; other codes are ignored.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.widget.Toast;

import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

class VerifyResultRunnable implements Runnable {
    final VerifyCallback parent;
    final int code;
    final String message;
    final CommentInfo result;

    VerifyResultRunnable(VerifyCallback parent, int code, String message, CommentInfo result) {
        this.parent = parent;
        this.code = code;
        this.message = message;
        this.result = result;
    }

    @Override
    public void run() {
        switch (this.code) {
            case -1:
                Toast.makeText(this.parent.dialog.mContext, this.message, 1).show();
                return;
            case 0:
                this.parent.dialog.info = this.result;
                // Forcing mCode to -1 sends handleCommentResult into its verify branch, which
                // loads the new image and clears the code field. A null result skips this step,
                // and its delivery then does nothing.
                if (!(this.parent.dialog.info == null || this.result == null)) {
                    this.parent.dialog.info.setUrlInfo(this.result.getUrlInfo());
                    this.parent.dialog.info.mCode = -1;
                }
                Utility.runOnUiThread(new VerifyRefreshRunnable(this));
                return;
            default:
                return;
        }
    }
}
