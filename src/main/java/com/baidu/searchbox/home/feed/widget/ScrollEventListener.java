package com.baidu.searchbox.home.feed.widget;

class ScrollEventListener implements HomeScrollView.ScrollChangeListener {

    final HomeFeedView feedView;

    ScrollEventListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onScrolled(int oldX, int oldY, int newX, int newY) {
        // Runs on every scroll callback, so initFloatView gets called repeatedly.
        feedView.initFloatView("initFeedFlowListener");
        feedView.onFeedScrollChanged(newY, oldY);
        //scroll view reached its bottom: let the current tab take over scrolling
        if (!feedView.touchBlocked && feedView.scrollView.isLayouted() && !feedView.scrollView.canScrollVertically(1)) {
            if (feedView.feedTabContainer != null) {
                boolean canScroll = feedView.feedTabContainer.canScroll();
                if (canScroll) {
                    // Set only when no scroll animation is running and layout is done.
                    // ScrollAnimatorListener sets mode 1 again at animation end.
                    feedView.feedTabContainer.setScrollMode(2);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int oldState, int newState) {
        feedView.onHeaderStateChanged(newState);
    }

}
