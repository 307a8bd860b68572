package com.baidu.browser.menu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the menu once its slide-out ends and tells its popup that it is gone.
 */
class CommonMenuDismissListener implements Animation.AnimationListener {
    final CommonMenuView view;

    CommonMenuDismissListener(CommonMenuView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        if (view.popup != null) {
            view.popup.onDismissed();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
