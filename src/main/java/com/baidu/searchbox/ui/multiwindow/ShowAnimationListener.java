package com.baidu.searchbox.ui.multiwindow;

import android.view.animation.Animation;

/** When a new tab's entry animation ends, gives it the focus on the next frame. */
class ShowAnimationListener implements Animation.AnimationListener {

    final WindowTab mTab;

    ShowAnimationListener(WindowTab tab) {
        mTab = tab;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mTab.mAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mTab.mAnimating = false;
        mTab.post(new TabFocusRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
