/*
 * Hides the recommendation panel when its slide-out animation ends, reaching the panel's child
 * view through the RecommendView it holds; the start and repeat callbacks do nothing.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the recommendation panel once its slide-out animation has ended.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final RecommendView view;

    AnimationEndListener(RecommendView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The child stays invisible until a slide-in animation ends and the slide-in listener
        // shows it again.
        view.mChildView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
