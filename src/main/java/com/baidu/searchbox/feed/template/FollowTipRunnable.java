/*
 * Runnable whose run shows the static toast shared through FeedFollowButtonView, so showing it can
 * be posted to run later.
 */
package com.baidu.searchbox.feed.template;

class FollowTipRunnable implements Runnable {
    final FeedFollowButtonView followButtonView;

    FollowTipRunnable(FeedFollowButtonView followButtonView) {
        this.followButtonView = followButtonView;
    }

    @Override
    public void run() {
        FeedFollowButtonView.toast.show();
    }
}
