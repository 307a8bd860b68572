/*
 * Smooth scroller used by SmoothGridLayoutManager. It fixes the scroll speed by screen density and
 * takes the scroll direction from the controller's chapter layout manager.
 */
package com.baidu.searchbox.comic.reader;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class PageSmoothScroller extends LinearSmoothScroller {
    final SmoothGridLayoutManager layoutManager;

    PageSmoothScroller(SmoothGridLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    // 15 ms per inch of scroll distance
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // For a 480 dpi screen this gives 15 / 480 = 0.03125 ms per pixel.
        return 15.0f / ((float) displayMetrics.densityDpi);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The direction comes from the controller's chapterLayoutManager, reached through the
        // owning layout manager.
        return this.layoutManager.reader.chapterLayoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
