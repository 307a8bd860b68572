/*
 * Runnable that, each time it runs, calls the feed view's onFirstDrawDispatched and does nothing
 * else.
 */
package com.baidu.searchbox.home.feed.widget;

class FirstDrawRunnable implements Runnable {

    final HomeFeedView feedView;

    FirstDrawRunnable(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void run() {
        feedView.onFirstDrawDispatched();
    }

}
