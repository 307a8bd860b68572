/*
 * Animation listener that acts only at the end. If it was built with switchFullScreen true, it
 * calls fullScreenSwitchWithAnim(true) once the animation finishes. Start and repeat events are
 * ignored.
 */
package com.baidu.browser.framework;

import android.view.animation.Animation;

class FullScreenAnimationListener implements Animation.AnimationListener {
    
    final BdFrameView frameView;
    final boolean switchFullScreen;

    FullScreenAnimationListener(BdFrameView frameView, boolean switchFullScreen) {
        this.frameView = frameView;
        this.switchFullScreen = switchFullScreen;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (switchFullScreen) {
            frameView.fullScreenSwitchWithAnim(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }
}
