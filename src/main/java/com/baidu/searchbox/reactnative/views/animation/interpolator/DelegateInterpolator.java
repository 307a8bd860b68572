package com.baidu.searchbox.reactnative.views.animation.interpolator;

import android.view.animation.Interpolator;

public class DelegateInterpolator implements Interpolator {

    private Interpolator delegate;

    /**
     * Returns the delegate's value unchanged; delegate must be non-null here.
     */
    @Override
    public float getInterpolation(float t) {
        return delegate.getInterpolation(t);
    }
}
