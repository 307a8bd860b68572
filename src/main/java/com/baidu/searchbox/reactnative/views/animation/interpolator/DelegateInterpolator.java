package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class DelegateInterpolator implements Interpolator {

    private Interpolator delegate;

    /** The delegate is the easing that the "in" wrapping keeps, as InterpolatorFactory passes it. */
    public DelegateInterpolator(Interpolator delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the delegate's value unchanged; delegate must be non-null here.
     */
    @Override
    public float getInterpolation(float t) {
        return delegate.getInterpolation(t);
    }

    /** The "out" wrapping runs the easing backwards: 1 - delegate(1 - t). */
    public static class Out extends DelegateInterpolator {

        public Out(Interpolator delegate) {
            super(delegate);
        }

        @Override
        public float getInterpolation(float t) {
            return 1 - super.getInterpolation(1 - t);
        }
    }
}
