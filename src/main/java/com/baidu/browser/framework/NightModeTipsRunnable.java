/*
 * Shows the night-mode tips popup at the frame's bottom-right corner and starts its bar, hand and
 * head animations. It first records that the tips have been shown. It does nothing if the popup is
 * already showing or the fullscreen preference is set.
 */
package com.baidu.browser.framework;

import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.searchbox.R;

/* package */class NightModeTipsRunnable implements Runnable {
    final BdFrameView frameView;

    NightModeTipsRunnable(final BdFrameView host) {
        frameView = host;
    }

    @Override
    public void run() {
        if (!frameView.mNightModeTips.isShowing() &&
                !frameView.getPreference("fullscreen mode")) {//never show in full screen mode
            frameView.setPopupTipsPreferencesValue("has_shown_night_mode_tips", true);
            //set x offset
            int xOffset = frameView.getResources().getDimensionPixelSize(R.dimen.night_mode_tips_right_offset);
            // With BOTTOM|RIGHT gravity, the x offset is measured in from the right edge and the y
            // offset from the bottom, so the toolbar height keeps the tips above the toolbar.
            frameView.mNightModeTips.showAtLocation(frameView, Gravity.BOTTOM|Gravity.RIGHT, xOffset, frameView.mToolbarHeight);
            Animation barAnimation = AnimationUtils.loadAnimation(frameView.mContext, R.anim.night_mode_tips_bar);
            Animation handAnimation = AnimationUtils.loadAnimation(frameView.mContext, R.anim.night_mode_tips_hand);
            Animation headAnimation = AnimationUtils.loadAnimation(frameView.mContext, R.anim.night_mode_tips_head);
            frameView.mBarView.startAnimation(barAnimation);
            frameView.mHandView.startAnimation(handAnimation);
            frameView.mHeadView.startAnimation(headAnimation);
        }
    }
}
