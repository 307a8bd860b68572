/*
 * Eases in along a cubic Bezier with control points (0.42, 0) and (1, 1). It builds a new
 * BezierInterpolator on every call.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        BezierInterpolator easeValue =
                new BezierInterpolator(0.42, 0.0,
                                       1.0, 1.0);
        return easeValue.getInterpolation(t);
    }
}
