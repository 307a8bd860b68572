/*
 * Shows the panel's child view when the slide-in animation ends, reaching the panel through the
 * SlideInRunnable's view field; the start and repeat callbacks do nothing.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the recommendation panel's content shown after its slide-in animation ends.
 */
class SlideInAnimationListener implements Animation.AnimationListener {
    final SlideInRunnable runnable;

    SlideInAnimationListener(SlideInRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This undoes the INVISIBLE state that the slide-out listener leaves on the child.
        runnable.view.mChildView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
