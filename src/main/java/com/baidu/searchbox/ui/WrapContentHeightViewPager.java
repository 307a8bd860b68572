/*
 * Makes a pager take the height of its tallest child when the height spec allows it. The base
 * measure runs first to fix the width. Then each child is measured with the parent specs, the
 * tallest is kept, and resolveHeight turns its height into the final height according to the spec
 * mode.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(final Context context) {
        super(context);
    }
    public WrapContentHeightViewPager(final Context context,
                               final AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(final int widthMeasureSpec, 
            final int heightMeasureSpec) {
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // Starts below zero, so a child of height 0 can still be chosen.
            int height = -1;
            View selectedView = null;
            for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
                final View v = getChildAt(i);
                if (v != null) {
                    v.measure(widthMeasureSpec, heightMeasureSpec);
                    final int childHeight = v.getMeasuredHeight();
                    if (childHeight > height) {
                        height = childHeight;
                        selectedView = v;
                    }
                }
            }
            if (selectedView == null) {
                selectedView = getChildAt(0);
            }
            if (selectedView != null) {
                selectedView.measure(widthMeasureSpec, heightMeasureSpec);
            }
            // Width comes from the base measure and only the height is replaced; with no children
            // the base result stands.
            setMeasuredDimension(getMeasuredWidth(), 
                    resolveHeight(heightMeasureSpec, selectedView));
        }
    }
    private int resolveHeight(final int measureSpec,
            final View selectedView) {
        // EXACTLY keeps the spec size. AT_MOST caps the tallest height, so a 1200 px child under
        // AT_MOST 800 gives 800 and a 500 px child gives 500. UNSPECIFIED uses the tallest height,
        // or 0 without a child.
        int result = 0;
        final int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (selectedView != null) {
                result = selectedView.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
