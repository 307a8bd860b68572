/*
 * Turns an input in [0, 1] into a value on a piecewise-linear curve through the given samples,
 * which are treated as evenly spaced over that range. Inputs at or beyond either end are clamped
 * to exactly 0 or 1, whatever the first and last samples are.
 */
package com.baidu.browser.search;

import android.view.animation.Interpolator;

abstract class FloatArrayInterpolator implements Interpolator {
    private final float[] mValues;
    private final float mStepSize;

    public FloatArrayInterpolator(float[] values) {
        this.mValues = values;
        float f = (float) (values.length - 1);
        this.mStepSize = 1.0f / f;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // The index is capped at length - 2 so that position + 1 stays in bounds. With 5 samples
        // and an input of 0.9: position = min(3, 3) = 3, the step is 0.25, quantized = 0.75, diff
        // = 0.6, and the result is v3 + 0.6 * (v4 - v3).
        int position = Math.min((int) (((float) (this.mValues.length - 1)) * input), this.mValues.length - 2);
        float quantized = ((float) position) * this.mStepSize;
        float diff = (input - quantized) / this.mStepSize;
        float f = this.mValues[position];
        return ((this.mValues[position + 1] - f) * diff) + f;
    }
}
