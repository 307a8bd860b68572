/*
 * Animator listener that blocks home touch while the scroll animation runs. When the animation
 * ends it returns the scroll view to idle and switches the feed tab to page mode 1 and to the
 * feed.
 */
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
        feedView.mBlockHomeTouch = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An Android animator that is cancelled still ends, so the block is cleared here even
        // though onAnimationCancel is empty.
        feedView.mBlockHomeTouch = false;
        feedView.mScrollView.setState(0);
        feedView.mScrollView.setScrollState(ViewDragHelper.STATE_IDLE);
        if (feedView.mFeedTab != null) {
            feedView.mFeedTab.setPageMode(1);
            feedView.mFeedTab.switchToFeed();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
