package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.home.feed.widget.HomeFeedView;

/**
 * The toggle listener for back to home bubble on FeedView.
 */
class BackToHomeBubbleListener implements HomeFeedView.ToggleBubbleListener {

    /**
     * Forwards each bubble toggle from the feed view to the shared HomeFeedState.
     */
    final HomeFeedState state;


    BackToHomeBubbleListener(HomeFeedState state) {
        this.state = state;
    }

    @Override
    public void onBubbleToggled() {
        this.state.toggleBackToHomeBubble();
    }
}
