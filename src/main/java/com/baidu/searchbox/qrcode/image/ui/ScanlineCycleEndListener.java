/*
 * Animation listener that, when its animation ends, makes the scanline view run its top-to-bottom
 * animation. The start and repeat callbacks do nothing.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.view.animation.Animation;

class ScanlineCycleEndListener implements Animation.AnimationListener {
    final ScanlineRendererView scanlineView;

    ScanlineCycleEndListener(ScanlineRendererView view) {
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
        // This fires only on the end event, so an animation set to repeat triggers it after its
        // last repeat.
        this.scanlineView.animateTopToBottom();
    }
}
