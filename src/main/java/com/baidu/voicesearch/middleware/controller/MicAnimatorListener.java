package com.baidu.voicesearch.middleware.controller;

import android.animation.Animator;

/**
 * Listens to the mic button's layout switch animation (a new voiceFrom) and redraws the button in
 * the new screen's skin once the switch has ended.
 */
class MicAnimatorListener implements Animator.AnimatorListener {
    final BaseMicController controller;

    MicAnimatorListener(BaseMicController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.refreshMicView();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
