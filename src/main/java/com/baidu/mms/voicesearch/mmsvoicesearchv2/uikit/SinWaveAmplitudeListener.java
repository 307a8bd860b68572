/*
 * Copies each animated value of a ValueAnimator into the wave view's volume field; the animator
 * must yield Float values or the cast throws.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.ValueAnimator;

class SinWaveAmplitudeListener implements ValueAnimator.AnimatorUpdateListener {

    final VoiceSinWaveView sinWaveView;

    SinWaveAmplitudeListener(VoiceSinWaveView sinWaveView) {
        this.sinWaveView = sinWaveView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        sinWaveView.volume = (Float) animation.getAnimatedValue();
    }
}
