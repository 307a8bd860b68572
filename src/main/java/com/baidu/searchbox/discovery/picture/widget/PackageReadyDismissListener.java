package com.baidu.searchbox.discovery.picture.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a sub tab fade of the category menu: a view that faded out is made invisible, so it keeps
 * its place in the layout as the non-animated path does.
 */
class PackageReadyDismissListener implements Animation.AnimationListener {
    final PictureAlbumLayout.CategoryMenuListener listener;
    final boolean visible;
    final View view;

    PackageReadyDismissListener(PictureAlbumLayout.CategoryMenuListener listener, boolean visible, View view) {
        this.listener = listener;
        this.visible = visible;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!visible) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
