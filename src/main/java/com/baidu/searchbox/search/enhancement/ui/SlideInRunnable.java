/*
 * Makes the recommend child view visible and slides it up into place.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class SlideInRunnable implements Runnable {

    final RecommendView view;

    SlideInRunnable(RecommendView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.mChildView.setVisibility(View.VISIBLE);
        // Starts offset by the view's measured height and moves to 0 over 200 ms while
        // decelerating; with a measured height of 0 there is no visible slide.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, view.getMeasuredHeight(), 0);
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new SlideInAnimationListener(this));
        view.mChildView.startAnimation(animation);
    }
}
