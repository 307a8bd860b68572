package com.baidu.browser.framework;

import android.view.animation.Animation;

/**
 * When the window switch animation ends, the wrapper drops the animation tab and every window
 * but the current one.
 */
class WindowCloseAnimationListener implements Animation.AnimationListener {

    final BdWindowWrapper wrapper;

    WindowCloseAnimationListener(BdWindowWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted: views can't be removed while the animation is being drawn.
        wrapper.post(wrapper.resetRunnable);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
