/*
 * Calls the wave view's callback onStop when the animation ends, reading the callback field at
 * that moment and skipping the call if it is null.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SinWaveEndListener extends AnimatorListenerAdapter {
    final VoiceSinWaveView sinWaveView;

    SinWaveEndListener(VoiceSinWaveView sinWaveView) {
        this.sinWaveView = sinWaveView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (sinWaveView.callback != null) {
            sinWaveView.callback.onStop();
        }
    }
}
