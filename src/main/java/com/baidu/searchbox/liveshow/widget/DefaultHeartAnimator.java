/*
 * Adds each heart to the parent, plays a drift, a rise and a fade together over
 * config.animDuration, and removes the view again when the set ends.
 */
package com.baidu.searchbox.liveshow.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/**
 * Floats a heart from the configured start straight up to the top of the layout with a random
 * sideways drift, fading it out on the way.
 */
public class DefaultHeartAnimator extends HeartAnimator {

    private final Random random = new Random();

    public DefaultHeartAnimator(Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent) {
        parent.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        float startX = config.initX;
        // Counted up from the parent's bottom: a 1000 px tall parent with initY 100 starts the
        // heart at translationY 900, and it rises to 0.
        float startY = parent.getHeight() - config.initY;
        // With xRand 20, nextInt(40) gives 0..39, so the drift is -20..19 px; an xRand of zero or
        // less means no drift and keeps nextInt from getting a bound that is not positive.
        float drift = config.xRand > 0 ? random.nextInt(2 * config.xRand) - config.xRand : 0;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(child, "translationX", startX, startX + drift),
                ObjectAnimator.ofFloat(child, "translationY", startY, 0),
                ObjectAnimator.ofFloat(child, "alpha", 1f, 0f));
        set.setDuration(config.animDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(child);
            }
        });
        set.start();
    }
}
