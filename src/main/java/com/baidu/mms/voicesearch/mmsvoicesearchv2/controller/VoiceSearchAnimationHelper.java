/*
 * Builds the show and hide animator sets for the voice search button. The show set animates the
 * center view's width, slides the background view from a cached offset to 0, fades the close
 * button in and animates the center view's background color. The hide set reverses width,
 * translation and alpha, with no color step. Both return null when the context, center view or
 * background view is null. Two static fields hold state across calls: the GradientDrawable used by
 * the color listeners, and a lazily computed translation offset.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DisplayUtils;
import com.baidu.voicesearch.middleware.utils.PrefsStore;
import com.baidu.voicesearch.middleware.utils.TextSwitchAnimator;

public class VoiceSearchAnimationHelper {

    /**
     * Filled by BackgroundColorUpdateListener on the first frame that needs it and cleared by
     * BackgroundResetAnimatorListener at animation end.
     */
    static GradientDrawable cachedBackground;
    /**
     * Zero means not yet computed. A nonzero value is never recomputed, so later screen height
     * changes are not picked up.
     */
    private static int cachedInputHeight = 0;

    public static AnimatorSet createShowAnimatorSet(Context context, int type, View centerView, View backgroundView, View closeBtnView, int initialColor, int finalColor) {
        AnimatorSet animatorSet = null;
        if (context != null && centerView != null && backgroundView != null) {
            // 弹出动画集
            animatorSet = new AnimatorSet();
            // The set duration is applied to every child animator and replaces their own
            // durations, including the 250 ms passed to the color animator.
            animatorSet.setDuration(250);

            // 颜色动画
            ValueAnimator colorAnimator = createBackgroundColorAnimator(context, 250, centerView, initialColor, finalColor);
            // 按钮宽度动画
            ObjectAnimator widthAnimator = createWidthAnimator(context, centerView, getButtonWidth(context, type), getScreenWidth(context, type));
            //菜单位置变换的动画
            ObjectAnimator translationAnimator = createTranslationAnimator(context, backgroundView, getCachedTranslation(context), getStartTranslation(context));
            //关闭自定义的透明度动画
            ObjectAnimator closeAlphaAnimator = createAlphaAnimator(context, closeBtnView, type, 0, 1);
            //对于入口来源是非核心,录音按钮有个透明度变化的动画效果
            ObjectAnimator translationCenterViewAlphaAnimator = null;
            // Type 4 and non-core entry types also fade the center view from alpha 0 to 1.
            if (4 == type || VoiceTools.isNonCoreEntryType(type)) {
                translationCenterViewAlphaAnimator = createAlphaAnimator(context, centerView, type, 0, 1);
            }

            //颜色动画不为空,加入动画集
            if (colorAnimator != null) {
                // Each single-argument playTogether adds an independent node, so all added
                // animators start together rather than in sequence.
                animatorSet.playTogether(colorAnimator);
            }
            //菜单位置变换不为空,加入动画集
            if (translationAnimator != null) {
                animatorSet.playTogether(translationAnimator);
            }
            //按钮宽度不为空,加入动画集
            if (widthAnimator != null) {
                animatorSet.playTogether(widthAnimator);
            }
            //关闭自定义的透明度动画不为空,加入动画集
            if (closeAlphaAnimator != null) {
                animatorSet.playTogether(closeAlphaAnimator);
            }
            //录音按钮透明度变化不为空,加入动画集
            if (translationCenterViewAlphaAnimator != null) {
                animatorSet.playTogether(translationCenterViewAlphaAnimator);
            }

            // Decelerate easing on show; hide uses accelerate.
            animatorSet.setInterpolator(new DecelerateInterpolator());
        }
        return animatorSet;
    }

    public static AnimatorSet createHideAnimatorSet(Context context, int type, View centerView, View backgroundView, View closeBtnView) {
        AnimatorSet animatorSet = null;
        if (context != null && centerView != null
                && backgroundView != null) {
            // 退出动画集
            animatorSet = new AnimatorSet();
            // Hide runs in 200 ms, against 250 ms for show.
            animatorSet.setDuration(200);

            // 按钮宽度动画
            ObjectAnimator widthAnimator = createWidthAnimator(context, centerView, getScreenWidth(context, type), getButtonWidth(context, type));
            //菜单位置变换的动画
            ObjectAnimator translationAnimator = createTranslationAnimator(context, backgroundView, getStartTranslation(context), getCachedTranslation(context));
            //关闭自定义的透明度动画
            ObjectAnimator closeAlphaAnimator = createAlphaAnimator(context, closeBtnView, type, 1, 0);
            //对于入口来源是非核心,录音按钮有个透明度变化动画
            ObjectAnimator translationCenterAlphaAnimator = null;
            if (4 == type || VoiceTools.isNonCoreEntryType(type)) {
                translationCenterAlphaAnimator = createAlphaAnimator(context, centerView, type, 1, 0);
            }

            // Hide starts at translation 0 and returns to the cached offset, mirroring the show
            // set.
            animatorSet.playTogether(translationAnimator);
            //按钮宽度不为空,加入动画集
            if (widthAnimator != null) {
                animatorSet.playTogether(widthAnimator);
            }
            //关闭自定义的透明度动画不为空,加入动画集
            if (closeAlphaAnimator != null) {
                animatorSet.playTogether(closeAlphaAnimator);
            }
            //录音按钮透明度变化不为空,加入动画集
            if (translationCenterAlphaAnimator != null) {
                animatorSet.playTogether(translationCenterAlphaAnimator);
            }

            animatorSet.setInterpolator(new AccelerateInterpolator());
        }
        return animatorSet;
    }

    /**
     * 创建“背景色属性动画”
     */
    private static ValueAnimator createBackgroundColorAnimator(Context context, long duration, View backgroundView, int initialColor, int finalColor) {
        ValueAnimator animator = null;
        if (context != null && backgroundView != null) {
            // 创建颜色动画
            animator = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, finalColor);
            animator.setDuration(duration);
            animator.addUpdateListener(new BackgroundColorUpdateListener(backgroundView));
            animator.addListener(new BackgroundResetAnimatorListener(backgroundView));
        }
        return animator;
    }

    /**
     * 创建宽度变换动画
     */
    private static ObjectAnimator createWidthAnimator(Context context, View centerView, int initialWidth, int finalWidth) {
        // Each frame calls setWidth(int) on the target, found by reflection, so the center view
        // must have such a setter, as TextView does.
        return ObjectAnimator.ofInt(centerView, "width",
                new int[]{initialWidth, finalWidth});
    }

    /**
     * 创建移动动画
     */
    private static ObjectAnimator createTranslationAnimator(Context context, View backgroundView,
                                                            int initialY, int finalY) {
        // translationY is a float property, so the int endpoints are widened to float.
        return ObjectAnimator.ofFloat(backgroundView, "translationY", new float[]{initialY, finalY});
    }

    /**
     * 创建透明度动画
     */
    private static ObjectAnimator createAlphaAnimator(Context context, View centerView, int type, float frontValue, float backValue) {
        return ObjectAnimator.ofFloat(centerView, "alpha", new float[]{frontValue, backValue});
    }

    //获取初始时的边框宽度,正常情况下是语音识别按钮的宽度
    private static int getButtonWidth(Context context, int type) {
        // Stays 0 when the context is null.
        int width = 0;

        //对于入口来源是非核心,键盘buttonwidth设定
        if (context != null) {
            // Non-core types always use the keyboard button width. Other types use the width saved
            // under KEY_WIDTH_SAVED, falling back by type when it is 0: types 1 and 4 take the
            // button width, any other type the result page width. For example, type 2 with nothing
            // saved gets getResultPageWidth.
            if (VoiceTools.isNonCoreEntryType(type)) {
                width = TextSwitchAnimator.getButtonWidth(context);
            } else {
                //如果上次记录了宽度则用记录的值
                width = PrefsStore.getInt(context, "KEY_WIDTH_SAVED", 0);
                AppLogger.i("VoiceSearchAnimationHelper", "getButtonWidth:" + width);
                if (0 == width) {
                    if (1 == type) {
                        width = TextSwitchAnimator.getButtonWidth(context);
                    } else if (4 == type) {
                        width = TextSwitchAnimator.getButtonWidth(context);
                    } else {
                        width = TextSwitchAnimator.getResultPageWidth(context);
                    }
                }
            }
        }
        return width;
    }

    // 获取结束时的边框宽度
    private static int getScreenWidth(Context context, int type) {
        // Ignores type and returns the same width that non-core types start from, so for those
        // types show and hide animate between equal widths.
        return TextSwitchAnimator.getButtonWidth(context);
    }

    // 获取动画开始坐标
    private static int getStartTranslation(Context context) {
        // Resting position: show ends and hide starts at translation 0.
        return 0;
    }

    // 预先计算好的动画开始坐标
    private static int getCachedTranslation(Context context) {
        if (cachedInputHeight == 0) {
            // 屏幕高度的37%减去两倍按钮布局高度
            int screenHeight = DisplayUtils.getScreenHeight(context);
            float btnCenterHeight = context.getResources().getDimension(ResourceIds.DimenIds.mms_voice_upscreen_btn_layout_height);
            // For example, a 2000 px screen with a 100 px button layout height gives 2000 * 0.37 -
            // 200 = 540 px. The float is truncated toward zero and can be negative, and a result
            // of exactly 0 is recomputed on the next call.
            cachedInputHeight = (int) (screenHeight * 0.37f - 2 * btnCenterHeight);
        }
        return cachedInputHeight;
    }
}
