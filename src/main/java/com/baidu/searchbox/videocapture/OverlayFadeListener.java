/*
 * On each animation frame, applies the animated value as alpha to the fragment's cancel and
 * switch-camera views.
 */
package com.baidu.searchbox.videocapture;

import android.animation.ValueAnimator;
import android.view.View;

class OverlayFadeListener implements ValueAnimator.AnimatorUpdateListener {

    final VideoCaptureFragment fragment;
    final boolean showing;

    OverlayFadeListener(VideoCaptureFragment fragment, boolean showing) {
        this.fragment = fragment;
        this.showing = showing;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        fragment.cancelIv.setAlpha(value);
        fragment.switchCameraIv.setAlpha(value);
        // When fading out, both views become GONE once alpha reaches zero; when fading in,
        // visibility is left as is, so the views must already be visible.
        if (!showing && value <= 0) {
            fragment.cancelIv.setVisibility(View.GONE);
            fragment.switchCameraIv.setVisibility(View.GONE);
        }
    }
}
