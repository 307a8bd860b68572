/*
 * When the animation it listens to ends, posts HideViewRunnable to hide categoryGridOuter. It then
 * posts a runnable 100 ms later that clears showAnimationPending, so item taps stay ignored for
 * that extra delay.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    final NovelExploreActivity activity;

    HideViewAnimationListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.mHandler.post(new HideViewRunnable(this));
        this.activity.mHandler.postDelayed(new ClearSwitchingRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
