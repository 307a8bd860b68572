/*
 * Holds the output at 0 until progress reaches 1, then jumps to 1.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class StepEndInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return t >= 1 ? 1f : 0f;
    }
}
