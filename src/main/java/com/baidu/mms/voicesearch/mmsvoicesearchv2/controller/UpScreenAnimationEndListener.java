/*
 * Animator listener that keeps the fragment's isAnimationFinished flag and animatorSet reference
 * in step with an animation, and on a normal end reports the fragment to its animation listener's
 * onFinished.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.animation.Animator;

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
        // animatorSet is cleared before onFinished runs, so the callback never sees the finished
        // animator still stored.
        fragment.animatorSet = null;
        // Only a normal end reports onFinished with the fragment. A cancel just resets the
        // state.
        fragment.getAnimationListener().onFinished(fragment);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        fragment.isAnimationFinished = true;
        fragment.animatorSet = null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // A repeat drops the animatorSet reference but leaves isAnimationFinished as it was.
        fragment.animatorSet = null;
    }

}
