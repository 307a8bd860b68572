package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private float period;

    @Override
    public float getInterpolation(float t) {
        // With period 1, m = cos(pi/2)^3 is about 0, so output stays near 1.
        double m = Math.pow(Math.cos((double) (period * Math.PI) / 2), 3);
        return (float) (1 - Math.cos(t * Math.PI * period) * m) ;
    }

}
