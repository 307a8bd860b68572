package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.home.HomeFeedToolView;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;

/**
 * The toggle listener for back to home bubble on FeedView.
 */
public class BackToHomeBubbleListener implements HomeFeedView.ToggleBubbleListener {

    /**
     * Forwards each bubble toggle from the feed view to the home tool view that shows the bubble.
     */
    final HomeFeedToolView state;


    public BackToHomeBubbleListener(HomeFeedToolView state) {
        this.state = state;
    }

    @Override
    public void onBubbleToggled() {
        this.state.toggleBackToHomeBubble();
    }
}
