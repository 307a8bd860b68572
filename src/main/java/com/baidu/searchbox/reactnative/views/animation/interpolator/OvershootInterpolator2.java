package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Example: tension 2 at t = 0.5 gives 0.5 * 0.5 * ((1 + 2) * 0.5 - 2) = -0.125, and 1 at t = 1.
 */
public class OvershootInterpolator2 implements Interpolator {

    private float tension;

    public OvershootInterpolator2() {
    }

    /** The tension is the easing's "value", as InterpolatorFactory passes it. */
    public OvershootInterpolator2(Float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float t) {
        return t * t * ((1.0f + tension) * t - tension);
    }


}
