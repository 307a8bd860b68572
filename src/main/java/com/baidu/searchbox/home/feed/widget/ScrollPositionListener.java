package com.baidu.searchbox.home.feed.widget;

//tracks the scroll view's state and forwards changes to the feed view
class ScrollPositionListener implements HomeScrollView.StateChangeListener {

    final HomeFeedView feedView;

    ScrollPositionListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onStateChanged(int newState) {
        // Handlers run only on a real change, and before tabState is overwritten, so the old value
        // is still passed.
        if (feedView.tabState != newState) {
            feedView.onScrollStateChange(feedView.tabState, newState);
            if (feedView.tabIndicator != null) {
                feedView.handleTabState(newState);
            }
        }
        feedView.tabState = newState;
    }

}
