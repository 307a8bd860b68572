/*
 * Reacts to the end of the swiping animation by calling stopSwipingAnim and then setVisible(0) on
 * constrastLoadingView. The start and repeat callbacks do nothing.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.animation.Animation;

class SwipingAnimListener implements Animation.AnimationListener {
    final LivenessRecogActivity activity;

    SwipingAnimListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.stopSwipingAnim();
        this.activity.constrastLoadingView.setVisible(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
