package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.animation.Animator;
import android.view.View;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.ElapsedTimer;
import com.baidu.voicesearch.middleware.utils.AppLogger;

/**
 * Listener for the show animation. It keeps isAnimationFinished and animatorSet in step with
 * the animator.
 */
class UpScreenAnimatorListener implements Animator.AnimatorListener {

    final SmallUpScreenFragment fragment;

    UpScreenAnimatorListener(SmallUpScreenFragment smallUpScreenFragment) {
        this.fragment = smallUpScreenFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The root view becomes visible only when the animation actually starts.
        fragment.rootView.setVisibility(View.VISIBLE);
        fragment.isAnimationFinished = false;
        fragment.getAnimationListener().onShowAnimationStart();
        AppLogger.info("SmallUpScreenFragment",
                "动画开始执行" + ElapsedTimer.elapsedSinceMark() + " ms");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The state is updated before notifying, so listeners already see the animation as
        // finished with no current animator.
        fragment.isAnimationFinished = true;
        fragment.animatorSet = null;
        if (fragment.micView != null) {
            fragment.micView.onAnimationFinish();
        }
        fragment.getAnimationListener().onShowAnimationEnd();
        AppLogger.info("SmallUpScreenFragment",
                "动画执行完成" + ElapsedTimer.elapsedSinceMark() + " ms");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel resets the state but never tells the mic view or the listener that the
        // animation ended.
        fragment.isAnimationFinished = true;
        fragment.animatorSet = null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        fragment.animatorSet = null;
    }

}
