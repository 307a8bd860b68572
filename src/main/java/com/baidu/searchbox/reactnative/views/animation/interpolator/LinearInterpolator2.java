/*
 * Identity easing that returns progress unchanged; InterpolatorFactory also uses it as its
 * fallback.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class LinearInterpolator2 implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input;
    }

}
