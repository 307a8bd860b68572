/*
 * Scroll listener that forwards offsets and header state to the feed view, and sets the feed tab
 * to page mode 2 when the scroll view reaches its bottom.
 */
package com.baidu.searchbox.home.feed.widget;

class ScrollEventListener implements HomeScrollView.ScrollChangeListener {

    final HomeFeedView feedView;

    ScrollEventListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onScrolled(int oldX, int oldY, int newX, int newY) {
        feedView.initFloatViewIfNeed("initFeedFlowListener");
        // The arguments are passed new Y first, then old Y.
        feedView.onFeedFlowScrollChanged(newY, oldY);
        //scroll view reached its bottom: let the current tab take over scrolling
        if (!feedView.mBlockHomeTouch && feedView.mScrollView.isLayouted() && !feedView.mScrollView.canScrollVertically(1)) {
            if (feedView.mFeedTab != null) {
                // Page mode 2 is set only if the tab has cached channels.
                boolean canScroll = feedView.mFeedTab.hasCachedChannels();
                if (canScroll) {
                    feedView.mFeedTab.setPageMode(2);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int oldState, int newState) {
        feedView.onHeaderStateChanged(newState);
    }

}
