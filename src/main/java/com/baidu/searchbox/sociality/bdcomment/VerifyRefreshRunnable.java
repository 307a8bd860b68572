/*
 * Delivers dialog.info, which VerifyResultRunnable has just rewritten, to handleCommentResult so
 * the new verify image is shown.
 */
package com.baidu.searchbox.sociality.bdcomment;

class VerifyRefreshRunnable implements Runnable {
    final VerifyResultRunnable parent;

    VerifyRefreshRunnable(VerifyResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        CommentInputDialog.deliverCommentResult(this.parent.parent.dialog, this.parent.parent.dialog.info);
    }
}
