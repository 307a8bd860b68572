/*
 * When the title animation ends, posts TitleUpdateRunnable to restore the toolbar. 100 ms later it
 * clears tagGridShowing, so explore item taps are accepted again.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.animation.Animation;

class TitleAnimationEndListener implements Animation.AnimationListener {
    final NovelExploreActivity activity;

    TitleAnimationEndListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.mHandler.post(new TitleUpdateRunnable(this));
        this.activity.mHandler.postDelayed(new ClearPendingTitleRunnable(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
