/*
 * When its animation ends, waits 100 ms on the activity's handler and then clears tagGridHiding
 * through ReleaseAnimationLockRunnable. Explore item taps stay ignored until that happens.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.animation.Animation;

class ReleaseAnimationLockListener implements Animation.AnimationListener {
    final NovelExploreActivity activity;

    ReleaseAnimationLockListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.mHandler.postDelayed(new ReleaseAnimationLockRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
