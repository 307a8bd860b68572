package com.baidu.searchbox.introduction;

import android.view.animation.Animation;

/**
 * Ends the empty start animation that older systems play before the introduction takes touches:
 * from then on, touches reach the pages.
 */
class DynamicStartAnimationListener implements Animation.AnimationListener {

    final DynamicIntroductionBuilder builder;

    DynamicStartAnimationListener(DynamicIntroductionBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        builder.workspace.setAllowTouchEventToChild(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
