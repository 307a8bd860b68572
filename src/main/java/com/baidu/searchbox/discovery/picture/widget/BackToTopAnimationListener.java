/*
 * Sets the given view to GONE when the animation it listens to ends, so the button leaves the
 * layout only after its fade has finished; the start and repeat callbacks do nothing.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the back-to-top button once its fade-out has ended.
 */
class BackToTopAnimationListener implements Animation.AnimationListener {
    final PictureAlbumLayout albumLayout;
    final View view;

    BackToTopAnimationListener(PictureAlbumLayout albumLayout, View view) {
        this.albumLayout = albumLayout;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the button also stops taking layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
