package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class PolyInterpolator implements Interpolator {

    private float exponent;

    public PolyInterpolator() {
    }

    /** The exponent is the easing's "value", as InterpolatorFactory passes it. */
    public PolyInterpolator(Float exponent) {
        this.exponent = exponent;
    }

    @Override
    public float getInterpolation(float t) {
        // t = 0.5 with exponent 3 gives 0.125; exponent 0 gives 1 everywhere.
        return (float) Math.pow(t, exponent);
    }
}
