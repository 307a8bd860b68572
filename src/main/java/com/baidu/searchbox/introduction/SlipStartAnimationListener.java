package com.baidu.searchbox.introduction;

import android.view.animation.Animation;

/**
 * Ends the empty start animation that older systems play before the introduction takes touches:
 * from then on, touches reach the pages.
 */
class SlipStartAnimationListener implements Animation.AnimationListener {

    final SlipIntroductionBuilder builder;

    SlipStartAnimationListener(SlipIntroductionBuilder builder) {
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
