/*
 * Cubic ease-in: output is progress cubed, so t = 0.5 gives 0.125.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class CubicInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return t * t * t;
    }
}
