/*
 * Runnable that, each time it runs, calls the feed view's handleSecondDraw and does nothing else.
 */
package com.baidu.searchbox.home.feed.widget;

class ViewRefreshRunnable implements Runnable {

    final HomeFeedView feedView;

    ViewRefreshRunnable(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void run() {
        feedView.handleSecondDraw();
    }

}
