/*
 * Update listener that scrolls the feed scroll view to each animated Y value and marks it settling
 * on every frame; the debug-only log shows each value.
 */
package com.baidu.searchbox.home.feed.widget;

import android.animation.ValueAnimator;
import android.support.v4.widget.ViewDragHelper;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;

class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final HomeFeedView feedView;

    ScrollAnimatorUpdateListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as one from ValueAnimator.ofInt, or this
        // cast throws.
        int scrollY = (Integer) animation.getAnimatedValue();
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("HomeFeedView", "scrollY = " + scrollY);
        }
        feedView.mScrollView.setScrollState(ViewDragHelper.STATE_SETTLING);
        feedView.mScrollView.scrollTo(0, scrollY);
    }
}
