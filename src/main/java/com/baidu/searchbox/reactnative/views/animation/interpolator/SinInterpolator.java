/*
 * Sine ease-in: 0 at t = 0, about 0.293 at t = 0.5, and 1 at t = 1.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class SinInterpolator implements  Interpolator{

    @Override
    public float getInterpolation(float t) {
        return (float) (1 - Math.cos((t * Math.PI) / 2));
    }
}
