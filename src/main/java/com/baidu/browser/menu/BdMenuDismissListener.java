/*
 * Listens to the menu's slide-out animation and acts only when it ends, setting the menu view to
 * GONE so that it no longer draws or takes touches.
 */
package com.baidu.browser.menu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the browser menu once its slide-out ends.
 */
class BdMenuDismissListener implements Animation.AnimationListener {
    final BdBrowserMenuView view;

    BdMenuDismissListener(BdBrowserMenuView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Done only after the slide has ended, because hiding the view earlier would cut the
        // animation short.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
