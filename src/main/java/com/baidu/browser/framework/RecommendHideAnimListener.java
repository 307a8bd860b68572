package com.baidu.browser.framework;

import android.view.animation.Animation;

/**
 * Lays the recommend bar out again once its slide ends, so that it stays where the frame's layout
 * puts it in the new full-screen state.
 */
class RecommendHideAnimListener implements Animation.AnimationListener {

    final BdFrameView frameView;

    RecommendHideAnimListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        frameView.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
