package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.animation.Animation;

class LivenessRecogActivity$23 implements Animation.AnimationListener {
    final LivenessRecogActivity activity;
    final Animation warningAnim;

    LivenessRecogActivity$23(LivenessRecogActivity livenessRecogActivity, Animation animation) {
        this.activity = livenessRecogActivity;
        this.warningAnim = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Chains the caller-supplied warning animation to start once this one ends.
        this.activity.poseTipWarningIv.startAnimation(this.warningAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
