/*
 * Links two animations on the activity's pose warning image. This listener is set on the first
 * animation, and the warning animation it holds plays after that one.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.view.animation.Animation;

class WarningAnimChainListener implements Animation.AnimationListener {
    final LivenessRecogActivity activity;
    /**
     * This is kept from construction, and it is started again each time onAnimationEnd fires.
     */
    final Animation warningAnim;

    WarningAnimChainListener(LivenessRecogActivity activity, Animation warningAnim) {
        this.activity = activity;
        this.warningAnim = warningAnim;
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
