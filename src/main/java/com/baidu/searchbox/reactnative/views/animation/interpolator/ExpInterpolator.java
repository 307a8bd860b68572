/*
 * Exponential ease-in: 1 at t = 1, but about 0.00098 at t = 0 rather than exactly zero.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class ExpInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return (float) Math.pow(2, 10 * (t - 1));
    }
}
