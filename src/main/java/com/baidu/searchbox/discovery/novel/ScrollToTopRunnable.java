/*
 * Scrolls the activity's mScrollView back to its top-left corner, position (0, 0).
 */
package com.baidu.searchbox.discovery.novel;

class ScrollToTopRunnable implements Runnable {
    final NovelExploreActivity activity;

    ScrollToTopRunnable(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mScrollView.scrollTo(0, 0);
    }
}
