/*
 * Jumps to 1 as soon as progress exceeds 0; only t ≤ 0 gives 0.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class StepStartInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        return t > 0 ? 1f : 0f;
    }
}
