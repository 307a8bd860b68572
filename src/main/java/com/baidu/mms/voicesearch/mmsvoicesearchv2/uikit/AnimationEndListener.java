/*
 * When the animation ends, starts a repeating job on the view's timer that sends a frame message
 * at once and then every 16 ms.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final LoadCircleView loadView;

    AnimationEndListener(LoadCircleView view) {
        loadView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        loadView.timer.schedule(new DelayedFrameTask(this), 0L, 16L);
    }
}
