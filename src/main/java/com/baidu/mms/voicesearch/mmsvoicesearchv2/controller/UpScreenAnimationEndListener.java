package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.animation.Animator;

/**
 * Listener for the hide animation.
 */
class UpScreenAnimationEndListener implements Animator.AnimatorListener {

    final SmallUpScreenFragment fragment;

    UpScreenAnimationEndListener(SmallUpScreenFragment smallUpScreenFragment) {
        this.fragment = smallUpScreenFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.isAnimationFinished = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.isAnimationFinished = true;
        fragment.currentAnimator = null;
        // Only a normal end reports onHideAnimationEnd with the fragment. A cancel just resets the
        // state.
        fragment.getAnimationListener().onHideAnimationEnd(fragment);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        fragment.isAnimationFinished = true;
        fragment.currentAnimator = null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        fragment.currentAnimator = null;
    }

}
