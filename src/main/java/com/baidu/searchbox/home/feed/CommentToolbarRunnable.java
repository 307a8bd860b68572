/*
 * Makes the toolbar item with id 10 on the comment activity's toolbar visible when run.
 */
package com.baidu.searchbox.home.feed;

class CommentToolbarRunnable implements Runnable {

    final FeedCommentActivity activity;

    CommentToolbarRunnable(FeedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mToolBar.setItemVisible(10, true);
    }
}
