/*
 * On each frame, stores the animator's Integer value as the wave view's clip inset. It then gives
 * the mask paint a new horizontal gradient running from that inset to the same inset measured from
 * the right edge, mirrored outside that span.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;

class SinWaveGradientListener implements ValueAnimator.AnimatorUpdateListener {
    final int[] gradientColors;
    final float[] gradientPositions;
    final VoiceSinWaveView sinWaveView;

    SinWaveGradientListener(VoiceSinWaveView sinWaveView, int[] colors, float[] positions) {
        this.sinWaveView = sinWaveView;
        gradientColors = colors;
        gradientPositions = positions;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        sinWaveView.clipInset = (Integer) animation.getAnimatedValue();
        // onStart fires when the inset exceeds width*5/14 while stopped is false, then stopped
        // turns true so later frames skip it; for width 1400 the threshold is 500.
        if (!(sinWaveView.stopped) && sinWaveView.clipInset > sinWaveView.width * 5 / 14) {
            if (sinWaveView.callback != null) {
                sinWaveView.callback.onStart();
            }
            sinWaveView.stopped = true;
        }

        LinearGradient gradient = new LinearGradient(sinWaveView.clipInset, 0, sinWaveView.width - sinWaveView.clipInset, 0, gradientColors, gradientPositions, Shader.TileMode.MIRROR);
        sinWaveView.maskPaint.setShader(gradient);
    }
}
