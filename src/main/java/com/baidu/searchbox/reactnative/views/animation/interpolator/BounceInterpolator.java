/*
 * Makes a bounce easing from four parabolas of equal curvature. The output is 0 at t = 0 and 1 at
 * t = 1.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

    // Piecewise parabolas, one per bounce.
    @Override
    public float getInterpolation(float t) {
        float retValue;
        if (t < 0.36363636363636365) {
            retValue = (float) (t * 7.5625 * t);
        } else if (t < 0.7272727272727273) {
            // The later segments each start and end at 1 and dip to 0.75, 0.9375 and 0.984375.
            // Example: t = 0.5 gives shifted ≈ -0.04545, so 7.5625 × 0.002066 + 0.75 = 0.765625.
            float shifted = (float) (t - 0.5454545454545454);
            retValue = (float) (shifted * (shifted * 7.5625) + 0.75);
        } else if (t < 0.9090909090909091) {
            float shifted = (float) (t - 0.8181818181818182);
            retValue = (float) (shifted * (shifted * 7.5625) + 0.9375);
        } else {
            float shifted = (float) (t - 0.9545454545454546);
            retValue = (float) (shifted * (shifted * 7.5625) + 0.984375);
        }
        return retValue;
    }

}
