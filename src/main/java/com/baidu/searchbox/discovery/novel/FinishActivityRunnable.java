/*
 * Finishes the activity held by the given CommentCloseClickListener, which posts this runnable
 * with a delay after a close click.
 */
package com.baidu.searchbox.discovery.novel;

class FinishActivityRunnable implements Runnable {

    final CommentCloseClickListener outer;

    FinishActivityRunnable(CommentCloseClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.finish();
    }

}
