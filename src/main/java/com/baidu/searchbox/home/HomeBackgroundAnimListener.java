/*
 * Colours a home background during an animation: the classic background colour resource is applied
 * when the animation starts, and the colour is set to 0, fully transparent, when it ends; repeats
 * change nothing.
 */
package com.baidu.searchbox.home;

import android.view.animation.Animation;

import com.baidu.searchbox.R;

class HomeBackgroundAnimListener implements Animation.AnimationListener {
    final HomeBackground background;
    HomeBackgroundAnimListener(HomeBackground homeBackground) {
        this.background = homeBackground;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        background.setBackgroundColor(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        background.setBackgroundColor(background.getResources().getColor(R.color.home_classic_background_color));
    }
}
