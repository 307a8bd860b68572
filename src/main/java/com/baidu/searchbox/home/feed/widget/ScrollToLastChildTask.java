/*
 * Runnable that acts only when the scroll view is in layout state 2. It then scrolls the view to a
 * Y equal to the getTop of the feed container's last child. With no children it does nothing.
 */
package com.baidu.searchbox.home.feed.widget;

class ScrollToLastChildTask implements Runnable {

    final HomeFeedView feedView;

    ScrollToLastChildTask(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void run() {
        if (feedView.mScrollView.getCurrentState() == 2) {
            int childCount = feedView.mFeedContainer.getChildCount();
            if (childCount > 0) {
                int aboveY = feedView.mFeedContainer.getChildAt(childCount - 1).getTop();
                feedView.mScrollView.scrollTo(0, aboveY);
            }
        }
    }

}
