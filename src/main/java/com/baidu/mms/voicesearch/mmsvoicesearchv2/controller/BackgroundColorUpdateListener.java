/*
 * Applies each frame of an ARGB color animation to a view's background, sharing state with
 * VoiceSearchAnimationHelper through its static cachedBackground. If the view already has a
 * GradientDrawable, its color is set in place. Otherwise the color-changed shape resource is
 * installed once and cached, then reused on later frames until BackgroundResetAnimatorListener
 * clears the cache at animation end.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.baidu.voicesearch.ResourceIds.DrawableIds;

final class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    BackgroundColorUpdateListener(View v) {
        this.view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 先尝试取View已有的背景色
        Drawable drawable = view.getBackground();
        if (drawable != null && drawable instanceof GradientDrawable) {
            // 如果已有颜色的话，就变换背景色
            ((GradientDrawable) drawable).setColor(((Integer) animation
                    .getAnimatedValue()).intValue());
        } else {
            // 背景不是GradientDrawable时，从缓存里取变换颜色的shape
            if (VoiceSearchAnimationHelper.cachedBackground == null) {
                // 构建出颜色变换的view背景
                view.setBackgroundResource(DrawableIds.mms_voice_mask_shape_voice_button_view_color_changed);
                // The cast assumes the shape resource inflates to a GradientDrawable. From here
                // on, any view reaching the else branch gets this same cached instance until the
                // cache is cleared.
                VoiceSearchAnimationHelper.cachedBackground = (GradientDrawable) view.getBackground();
            } else {
                view.setBackgroundDrawable(VoiceSearchAnimationHelper.cachedBackground);
            }

            // 设置动画当前的颜色
            if (VoiceSearchAnimationHelper.cachedBackground != null) {
                VoiceSearchAnimationHelper.cachedBackground
                        .setColor(((Integer) animation.getAnimatedValue()).intValue());
            }
        }
    }
}
