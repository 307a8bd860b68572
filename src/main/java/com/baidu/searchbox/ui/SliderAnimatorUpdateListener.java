/*
 * Moves a slider thumb to each animated x value and redraws the bar; the animator must produce
 * Float values for the cast to succeed.
 */
package com.baidu.searchbox.ui;

import android.animation.ValueAnimator;

class SliderAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    SliderAnimatorUpdateListener(FontSliderBar bar, FontSliderBar.SliderThumb thumb) {
        this.bar = bar;
        this.thumb = thumb;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        thumb.setX(value);
        bar.invalidate();
    }

    final FontSliderBar bar;
    final FontSliderBar.SliderThumb thumb;
}
