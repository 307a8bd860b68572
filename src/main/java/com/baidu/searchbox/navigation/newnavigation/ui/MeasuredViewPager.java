/*
 * ViewPager that narrows the width its children get by a right padding and an add-button width,
 * then sizes itself to that width and the tallest child. Each measure pass is bracketed by startup
 * timing records.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.R;

public class MeasuredViewPager extends ViewPager {
    private int addWidth = 0;
    private int rightPadding = 0;

    public MeasuredViewPager(Context context) {
        super(context);
        // Both insets are read once from dimension resources. getDimensionPixelSize rounds, while
        // the (int) cast of getDimension truncates.
        addWidth = this.getResources().getDimensionPixelSize(R.dimen.navigation_add_width);
        rightPadding = (int) this.getResources().getDimension(R.dimen.navigation_viewpager_right_padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        StartupSpeedStats.getInstance().recordNavViewPagerMeasureStart();
        // ViewPager first measures as usual. The children are then measured again with the
        // narrowed spec, and the final setMeasuredDimension replaces the size super set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Leave room for the add button and the right padding; height is the tallest child.
        int width = MeasureSpec.getSize(widthMeasureSpec) - rightPadding - addWidth;
        // Stays 0 when there are no children, which gives a zero-height pager.
        int height = 0;
        // The parent's width mode is kept. Example: EXACTLY 1080 px with 30 px padding and a 150
        // px add width gives every child EXACTLY 900 px.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, mode);
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        setMeasuredDimension(width, height);
        StartupSpeedStats.getInstance().recordNavViewPagerMeasureEnd();
    }
}
