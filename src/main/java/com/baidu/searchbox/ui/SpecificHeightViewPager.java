/*
 * A ViewPager whose height follows the measured height of its first child, unless the parent fixes
 * the height exactly. The width still comes from the normal ViewPager measurement.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按第一个子View的高度设定自身高度
 */
public class SpecificHeightViewPager extends ViewPager {

    public SpecificHeightViewPager(Context context) {
        super(context);
    }

    public SpecificHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call runs first so getMeasuredWidth below holds ViewPager's own width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // Index 0 is the first child in view order, which is not necessarily the page on
            // screen.
            View child = getChildAt(0);
            if (child != null) {
                // Measure the first child using the current MeasureSpec
                child.measure(widthMeasureSpec, heightMeasureSpec);
                int width = getMeasuredWidth();
                int height = resolveHeight(heightMeasureSpec, child);
                setMeasuredDimension(width, height);
            }
        }
    }

    /**
     * Examples: EXACTLY 500 gives 500; AT_MOST 500 gives 300 for a 300 px child and 500 for a 700
     * px child; UNSPECIFIED gives the child's height.
     */
    private int resolveHeight(int measureSpec, View child) {
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);

        // Only take the logic if not EXACTLY
        if (mode != MeasureSpec.EXACTLY) {
            int childHeight = 0;
            // A null child counts as height 0.
            if (child != null) {
                childHeight = child.getMeasuredHeight();
            }

            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(childHeight, height);
            } else {
                height = childHeight;
            }
        }
        return height;
    }
}
