/*
 * Builds a two-step fade that swaps a helper TextView's text: the view fades out, then fades back
 * in, and the new text is set when the fade-in starts. createSwitchAnimator asks a TextProvider
 * for the text of states 1 to 4. It returns null when nothing should animate, and the caller must
 * start the returned set. Static helpers derive button and result-page widths from the screen
 * width and keep them for the life of the process.
 */
package com.baidu.voicesearch.middleware.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.baidu.voicesearch.middleware.MiddlewareR;

public class TextSwitchAnimator {

    /**
     * Zero means not yet computed. Once set, these values persist for the process, so the first
     * screen width seen is the one used.
     */
    private static int cachedButtonWidth = 0;
    private static int cachedResultWidth = 0;
    private static int cachedDuration = 0;

    public static AnimatorSet createSwitchAnimator(Context context, int curState, long duration,
                                                   View view, TextView voiceHelper,
                                                    TextProvider provider) {
        AnimatorSet ret = null;
        if (context == null) {
            return ret;
        }

        // Any state outside 1 to 4 yields null and leaves the text untouched.
        switch (curState) {
            case 1:
            case 2: {
                ret= buildAnimatorSet(context, curState, duration, view, voiceHelper, provider);
                break;
            }

            case 3:
            case 4:
                ret = buildAnimatorSet(context, curState, duration, view, voiceHelper, provider);
                break;
            default:
                break;
        }

        return ret;
    }

    private static AnimatorSet buildAnimatorSet(Context context, int curState, long duration,
                                                View textView, TextView voiceHelper,
                                                 TextProvider provider) {
        AnimatorSet animatorSet = null;
        if (context == null || textView == null || voiceHelper == null) {
            return animatorSet;
        }
        String text = provider != null ? provider.getText(curState) : null;
        String preText = voiceHelper.getText().toString();
        // When the text equals the one already shown, nothing changes. Null text skips this check
        // and is written as an empty string below.
        if (!TextUtils.isEmpty(text) && text.equals(preText)) {
            return animatorSet;
        }

        // State 0 or a non-positive duration sets the text at once and returns null.
        if (curState == 0 || duration <= 0) {
            voiceHelper.setText(TextUtils.isEmpty(text) ? "" : text);
            return animatorSet;
        }


        animatorSet = new AnimatorSet();

        ObjectAnimator fadeOut = createFadeOutAnimator(context, textView);
        // The duration is split 44/56: for 500 ms, the fade-out runs 220 ms and the fade-in 280
        // ms.
        fadeOut.setDuration((long) (duration * 0.44f));

        ObjectAnimator fadeIn = createFadeInAnimator(context, textView, voiceHelper, text);
        fadeIn.setDuration((long) (duration * 0.56f));

        // Sequential play means the text changes only after the view is fully transparent.
        animatorSet.playSequentially(fadeOut, fadeIn);

        return animatorSet;
    }


    private static ObjectAnimator createFadeOutAnimator(Context context, View view) {

        ObjectAnimator animator = null;
        if (context == null || view == null) {
            return animator;
        }

        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    private static ObjectAnimator createFadeInAnimator(Context context, View view, TextView voiceHelper, String targetText) {

        ObjectAnimator animator = null;
        if (context == null || view == null ) {
            return animator;
        }

        animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        if (voiceHelper != null) {
            // The listener sets the target text on voiceHelper, while the alpha change is applied
            // to view.
            animator.addListener(new TextSetListener(targetText, voiceHelper));
        }
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }


    public interface TextProvider {
        String getText(int curState);
    }

    public static int getButtonWidth(Context context) {
        if (context == null) {
            return 0;
        }

        if (cachedButtonWidth == 0) {
            int width = DisplayUtils.getScreenWidth(context);
            // Screen width minus the margin on both sides, e.g. 720 - 2 * 40 = 640.
            cachedButtonWidth = (int) (width - 2 * context.getResources().getDimension(MiddlewareR.DimenRes.mms_voice_voice_button_margin_left_middle));
        }
        return cachedButtonWidth;
    }

    public static int getResultPageWidth(Context context) {

        if (context == null) {
            return 0;
        }

        if (cachedResultWidth == 0) {
            int padding = (int)context.getResources().getDimension(MiddlewareR.DimenRes.mms_voice_result_page_gap_width_middle);
            int maxWidth = DisplayUtils.getScreenWidth(context) - 4 * padding;
            // Takes 2.4/6.4 of the width left after four paddings. A 720 screen with padding 30
            // leaves 600, giving 225. A zero or negative result falls back to the minimum-width
            // dimension.
            cachedResultWidth = (int) (2.4 * maxWidth / (6.4));
            if (cachedResultWidth <= 0) {
                cachedResultWidth= (int) context.getResources().getDimension(MiddlewareR.DimenRes.mms_voice_voice_button_min_width_middle);
            }
        }
        return cachedResultWidth;
    }

    public static int getAnimDuration(Context context) {

        if (context == null) {
            return 0;
        }

        // Always 200 ms for any non-null context.
        cachedDuration = 200;
        return cachedDuration;
    }

}
