/*
 * Acts on a submission result from InputWindowCallback, first hiding the loading view and
 * re-enabling send for every code. Code -1 then shows the message as a long toast. Code 0 stores
 * the result as commentData and posts VerifyErrorRunnable, which may toast a verification error
 * and then calls showResult. Other codes stop after the first two steps.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.sociality.bdcomment.model.CommentInfo;
import com.baidu.searchbox.util.Utility;

/**
 * Handles a submission result on the UI thread: shows the error message or stores the returned comment data.
 */
class ErrorToastRunnable implements Runnable {
    final InputWindowCallback parent;
    final int code;
    final String message;
    final Object result;

    ErrorToastRunnable(InputWindowCallback inputWindowCallback, int code, String message, Object result) {
        this.parent = inputWindowCallback;
        this.code = code;
        this.message = message;
        this.result = result;
    }

    @Override
    public void run() {
        this.parent.window.mLoadingView.setVisibility(View.INVISIBLE);
        this.parent.window.sendButton.setEnabled(true);
        switch (this.code) {
            case -1:
                Toast.makeText(this.parent.window.mContext, this.message, Toast.LENGTH_LONG).show();
                return;
            case 0:
                // The cast throws ClassCastException if result is not a CommentInfo; a null result
                // passes through unchanged.
                this.parent.window.commentData = (CommentInfo) this.result;
                Utility.runOnUiThread(new VerifyErrorRunnable(this));
                return;
            default:
                return;
        }
    }
}
