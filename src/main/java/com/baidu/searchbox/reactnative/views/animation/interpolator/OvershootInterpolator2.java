package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Example: tension 2 at t = 1 gives 2 * 2 * (2 * 2 - 1) = 12.
 */
public class OvershootInterpolator2 implements Interpolator {

    private float tension;

    @Override
    public float getInterpolation(float t) {
        return tension * tension * ((1.0f + t) * tension - t);
    }


}
