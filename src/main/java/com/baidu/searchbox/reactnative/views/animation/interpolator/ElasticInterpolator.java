package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private float period;

    public ElasticInterpolator() {
    }

    /** The period is the easing's "value", as InterpolatorFactory passes it. */
    public ElasticInterpolator(Float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        // m = cos(t * pi/2)^3 falls from 1 to 0, so output runs from 0 at t = 0 to 1 at t = 1.
        double m = Math.pow(Math.cos((double) (t * Math.PI) / 2), 3);
        return (float) (1 - Math.cos(t * Math.PI * period) * m) ;
    }

}
