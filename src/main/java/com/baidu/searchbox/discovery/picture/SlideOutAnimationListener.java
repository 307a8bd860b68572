/*
 * Animation listener tied to one view; of its three callbacks only the end acts, so the view stays
 * shown for the whole slide.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a panel once its slide-out animation has ended.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    final PictureBrowseActivity activity;
    final View view;

    SlideOutAnimationListener(PictureBrowseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, not INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
