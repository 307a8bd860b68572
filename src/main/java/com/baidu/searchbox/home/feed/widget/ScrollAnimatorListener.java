package com.baidu.searchbox.home.feed.widget;

import android.animation.Animator;
import android.support.v4.widget.ViewDragHelper;

class ScrollAnimatorListener implements Animator.AnimatorListener {

    final HomeFeedView feedView;

    ScrollAnimatorListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // While set, ScrollEventListener skips handing scrolling to the tab container. A cancel
        // still ends in onAnimationEnd, which clears it.
        feedView.touchBlocked = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        feedView.touchBlocked = false;
        feedView.scrollView.setState(0);
        feedView.scrollView.setScrollState(ViewDragHelper.STATE_IDLE);
        if (feedView.feedTabContainer != null) {
            // Back to mode 1. ScrollEventListener switches to 2 when the scroll view reaches its
            // bottom.
            feedView.feedTabContainer.setScrollMode(1);
            feedView.feedTabContainer.onScrollAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
