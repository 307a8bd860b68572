/*
 * Acts on a comment load result from CommentHttpCallback. Code -1 shows the message as a long
 * toast. Code 0 stores the result as the window's commentData and posts CommentRefreshRunnable,
 * which passes that data to window.showResult. Any other code does nothing.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.widget.Toast;

import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

/**
 * Handles the loaded comment data on the UI thread.
 */
class CommentResultRunnable implements Runnable {
    final CommentHttpCallback parent;
    final int code;
    final String message;
    final CommentInfo result;

    CommentResultRunnable(CommentHttpCallback commentHttpCallback, int code, String message, CommentInfo result) {
        this.parent = commentHttpCallback;
        this.code = code;
        this.message = message;
        this.result = result;
    }

    @Override
    public void run() {
        switch (this.code) {
            case -1:
                Toast.makeText(this.parent.window.mContext, this.message, Toast.LENGTH_LONG).show();
                return;
            case 0:
                this.parent.window.commentData = this.result;
                if (!(this.parent.window.commentData == null || this.result == null)) {
                    this.parent.window.commentData.setUrlInfo(this.result.getUrlInfo());
                    // VerifyErrorRunnable shows the verify_error toast when commentData.mCode is
                    // -1 and sendAttempts is 1, so this value feeds that check while the same
                    // object stays stored.
                    this.parent.window.commentData.mCode = -1;
                }
                Utility.runOnUiThread(new CommentRefreshRunnable(this));
                return;
            default:
                return;
        }
    }
}
