/*
 * Final step after a send: a -1 result while verifyState is 1 shows the verify-error toast, and
 * then dialog.info is delivered to handleCommentResult.
 */
package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

class VerifyCheckRunnable implements Runnable {
    final SendResultRunnable parent;

    VerifyCheckRunnable(SendResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Reads the dialog.info that SendResultRunnable has just set; mCode -1 is the code that
        // asks for a verify code.
        if (this.parent.parent.dialog.info.mCode == -1 && this.parent.parent.dialog.verifyState == 1) {
            Utility.showToast(this.parent.parent.dialog.mContext, this.parent.parent.dialog.mContext.getString(R.string.verify_error));
        }
        CommentInputDialog.deliverCommentResult(this.parent.parent.dialog, this.parent.parent.dialog.info);
    }
}
