/*
 * Circular ease-in along a quarter circle: 0 at t = 0 and 1 at t = 1, with NaN for |t| > 1.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class CircleInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return (float) (1 - Math.sqrt(1 - t * t));
    }
}
