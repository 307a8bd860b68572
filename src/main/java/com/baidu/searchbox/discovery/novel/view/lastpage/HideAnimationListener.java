/*
 * Hides the animated LastPageContentView once its animation ends, by making it GONE and clearing
 * the animation so it no longer runs on the view.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final LastPageContentView mView;

    HideAnimationListener(LastPageContentView view) {
        mView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mView.setVisibility(View.GONE);
        mView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
