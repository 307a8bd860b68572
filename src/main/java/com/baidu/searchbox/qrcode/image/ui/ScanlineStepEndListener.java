/*
 * Animation listener that, when its animation ends, makes the scanline view run its bottom-to-top
 * animation. The start and repeat callbacks do nothing.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.view.animation.Animation;

class ScanlineStepEndListener implements Animation.AnimationListener {
    final ScanlineRendererView scanlineView;

    ScanlineStepEndListener(ScanlineRendererView view) {
        this.scanlineView = view;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end event advances the scanline, so starting or repeating an animation has no
        // effect here.
        this.scanlineView.animateBottomToTop();
    }
}
