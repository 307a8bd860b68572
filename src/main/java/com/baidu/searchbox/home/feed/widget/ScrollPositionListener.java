package com.baidu.searchbox.home.feed.widget;

//tracks the scroll view's state and forwards changes to the feed view
class ScrollPositionListener implements HomeScrollView.StateChangeListener {

    final HomeFeedView feedView;

    ScrollPositionListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onStateChanged(int newState) {
        // Handlers run only on a real change, and before mFeedViewTabState is overwritten, so the old value
        // is still passed.
        if (feedView.mFeedViewTabState != newState) {
            feedView.onScrollStateChange(feedView.mFeedViewTabState, newState);
            if (feedView.mSlidingTab != null) {
                feedView.handleTabState(newState);
            }
        }
        feedView.mFeedViewTabState = newState;
    }

}
