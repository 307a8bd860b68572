/*
 * Copies each animated Float into both volume and displayedVolume of the wave view, so the two
 * fields hold the same level after every frame.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.ValueAnimator;

class SinWaveLevelListener implements ValueAnimator.AnimatorUpdateListener {
    final VoiceSinWaveView sinWaveView;

    SinWaveLevelListener(VoiceSinWaveView sinWaveView) {
        this.sinWaveView = sinWaveView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        sinWaveView.volume = (Float) animation.getAnimatedValue();
        sinWaveView.displayedVolume = sinWaveView.volume;
    }
}
