package com.baidu.searchbox.ui.multiwindow;

import android.view.animation.Animation;

/** When a closed tab's fade-out ends, takes the tab out of the switcher on the next frame. */
class DismissAnimationListener implements Animation.AnimationListener {

    final WindowTab mTab;

    DismissAnimationListener(WindowTab tab) {
        mTab = tab;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mTab.mAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mTab.mAnimating = false;
        mTab.post(new RemoveTabRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
