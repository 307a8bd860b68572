/*
 * Once a color animation ends, gives the view its color-changed shape background again and drops
 * the shared cached GradientDrawable, so the next animation builds a fresh one.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.animation.Animator;
import android.view.View;

import com.baidu.voicesearch.ResourceIds.DrawableIds;

final class BackgroundResetAnimatorListener implements Animator.AnimatorListener {
    final View view;

    BackgroundResetAnimatorListener(View v) {
        this.view = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Cancel does nothing itself, but ValueAnimator still calls onAnimationEnd after
     * onAnimationCancel, so a cancelled animation is reset here too.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // 动画完成之后重新设置背景资源
        view.setBackgroundResource(DrawableIds.mms_voice_mask_shape_voice_button_view_color_changed);
        // 释放缓存
        if (VoiceSearchAnimationHelper.cachedBackground != null) {
            VoiceSearchAnimationHelper.cachedBackground = null;
        }
    }


    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
