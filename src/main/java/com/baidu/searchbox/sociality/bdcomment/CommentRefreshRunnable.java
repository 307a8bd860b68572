package com.baidu.searchbox.sociality.bdcomment;

/**
 * Hands the loaded comment data back to the input window.
 */
class CommentRefreshRunnable implements Runnable {
    final CommentResultRunnable parent;

    CommentRefreshRunnable(CommentResultRunnable commentResultRunnable) {
        this.parent = commentResultRunnable;
    }

    @Override
    public void run() {
        // commentData is read when this runs, so it passes whatever the window holds then,
        // possibly null.
        this.parent.parent.window.showResult(this.parent.parent.window.commentData);
    }
}
