/*
 * Animator listener that puts a given string into a TextView when its animation starts. It writes
 * an empty string for null or empty text and ignores end, cancel and repeat. TextSwitchAnimator
 * attaches it to the fade-in so the new text appears as the view fades back in.
 */
package com.baidu.voicesearch.middleware.utils;

import android.animation.Animator;
import android.text.TextUtils;
import android.widget.TextView;

final class TextSetListener implements Animator.AnimatorListener {
    final String text;
    final TextView textView;

    TextSetListener(String text, TextView textView) {
        this.text = text;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
