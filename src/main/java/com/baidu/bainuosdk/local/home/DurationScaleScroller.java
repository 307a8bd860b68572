/*
 * A Scroller that multiplies the duration of every startScroll call by an adjustable factor. The
 * default factor of 1.0 leaves durations unchanged.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScaleScroller extends Scroller {
    private double durationScale;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        durationScale = 1.0;
    }

    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
            int duration) {
        super.startScroll(startX, startY, dx, dy,
                (int) (duration * durationScale));
    }
}
