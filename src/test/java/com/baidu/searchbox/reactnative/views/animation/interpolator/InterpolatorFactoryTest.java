/*
 * Builds interpolators from the JSON an animation view receives and samples them at fixed progress
 * points. The easing name picks the curve, "value" sets its parameter and "inOut" picks the in or
 * out form.
 */
package com.baidu.searchbox.reactnative.views.animation.interpolator;

import static org.junit.Assert.assertEquals;

import android.view.animation.Interpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The easing that JS names for an RN animation view ("back" with its tension) shapes its progress. */
@RunWith(RobolectricTestRunner.class)
public class InterpolatorFactoryTest {

    @Test
    public void backEasingPullsBackThenArrives() {
        // With tension s = 2, the back curve t²((s+1)t − s) at t = 0.5 is 0.25 × (1.5 − 2) =
        // −0.125. That is below zero, and the curve still reaches 1 at t = 1.
        Interpolator back = InterpolatorFactory.fromJson("{\"easing\":\"back\",\"value\":2}");
        assertEquals(-0.125f, back.getInterpolation(0.5f), 1e-6f);
        assertEquals(1f, back.getInterpolation(1f), 1e-6f);
    }

    @Test
    public void polyEasingRaisesToItsExponent() {
        // The exponent 3 gives 0.5³ = 0.125.
        Interpolator poly = InterpolatorFactory.fromJson("{\"easing\":\"poly\",\"value\":3}");
        assertEquals(0.125f, poly.getInterpolation(0.5f), 1e-6f);
    }

    @Test
    public void inAndOutWrapTheEasing() {
        Interpolator in = InterpolatorFactory.fromJson("{\"easing\":\"quad\",\"inOut\":\"in\"}");
        Interpolator out = InterpolatorFactory.fromJson("{\"easing\":\"quad\",\"inOut\":\"out\"}");
        // In quad is t² = 0.25 at t = 0.5, and out mirrors it as 1 − (1 − t)² = 1 − 0.25 = 0.75.
        assertEquals(0.25f, in.getInterpolation(0.5f), 1e-6f);
        assertEquals(0.75f, out.getInterpolation(0.5f), 1e-6f);
    }

    @Test
    public void elasticEasingStartsAtZeroAndSwingsAtItsPeriod() {
        // With bounciness 1 the curve is 0 at the start and already reaches 1 at mid-progress.
        Interpolator elastic = InterpolatorFactory.fromJson("{\"easing\":\"elastic\",\"value\":1}");
        assertEquals(0f, elastic.getInterpolation(0f), 1e-6f);
        assertEquals(1f, elastic.getInterpolation(0.5f), 1e-6f);
    }
}
