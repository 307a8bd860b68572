/*
 * Quadratic ease-in: output is progress squared, so t = 0.5 gives 0.25.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class QuadInterpolator implements Interpolator{

    @Override
    public float getInterpolation(float t) {
        return t*t;
    }
}
