package com.baidu.searchbox.sociality.bdcomment;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

/**
 * Shows a verification error toast when needed, then hands the comment data back to the input window.
 */
class VerifyErrorRunnable implements Runnable {
    final ErrorToastRunnable parent;

    VerifyErrorRunnable(ErrorToastRunnable errorToastRunnable) {
        this.parent = errorToastRunnable;
    }

    @Override
    public void run() {
        // commentData must be non-null here. The toast appears only when mCode is -1 on the first
        // send attempt.
        if (this.parent.parent.window.commentData.mCode == -1 && this.parent.parent.window.sendAttempts == 1) {
            Utility.showToast(this.parent.parent.window.mContext, this.parent.parent.window.mContext.getString(R.string.verify_error));
        }
        this.parent.parent.window.showResult(this.parent.parent.window.commentData);
    }
}
