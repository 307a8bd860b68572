/*
 * Animator listener that attaches or detaches the fragment's pop-up window. Type 1 adds the view
 * to the window manager as the animation starts. Type 0 removes it when the animation ends and
 * clears the fragment's reference. Any other type does nothing.
 */
package com.baidu.bainuosdk.local.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PopUpAnimatorListener extends AnimatorListenerAdapter {
    final HomePageFragment fragment;
    final int type;

    PopUpAnimatorListener(HomePageFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (type == 1) {
            fragment.mWindowManager.addView(fragment.mPopUpWindow, fragment.mWindowLayoutParams);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (type == 0) {
            // Removal has to wait for the end of the animation so the closing animation can finish
            // drawing first.
            fragment.mWindowManager.removeView(fragment.mPopUpWindow);
            fragment.mPopUpWindow = null;
        }
    }
}
