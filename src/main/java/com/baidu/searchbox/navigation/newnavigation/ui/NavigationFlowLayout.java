/*
 * Lays out all of its children in a single row, leaving equal gaps between them. The gaps are set
 * so that columnCount items fill the measured width plus the add button's width and the right
 * padding. Only onLayout is overridden; measuring is left to LinearLayout.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;

public class NavigationFlowLayout extends LinearLayout {
    private int itemMargin;
    private int layoutPadding;
    /**
     * Fixed at 6; the gap formula divides by columnCount - 1, so the gap is spread across 5
     * spaces.
     */
    private int columnCount = 6;
    private int addWidth;

    private int rightPadding;

    public NavigationFlowLayout(Context context) {
        super(context);
        init();
    }

    private void init(){
        // Only a starting value; onLayout recomputes it whenever there is at least one child.
        itemMargin = (int)(getResources().getDimension(R.dimen.navigation_item_margin));
        layoutPadding = (int)(getResources().getDimension(R.dimen.navigation_layout_padding));
        addWidth = getResources().getDimensionPixelSize(R.dimen.navigation_add_width);
        rightPadding = (int)(getResources().getDimension(R.dimen.navigation_viewpager_right_padding));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = layoutPadding;
        // spread the columns over the full width, including the area behind the add button
        int width = getMeasuredWidth();
        width = width + addWidth + rightPadding;
        // Children are positioned on every layout pass, since they may be added or re-measured
        // while the bounds stay the same.
        {
            int count = getChildCount();
            if (count > 0){
                int w = getChildAt(0).getMeasuredWidth();
                // The first child's width stands in for every column, and integer division
                // truncates. Example: a measured width of 900, addWidth 120 and rightPadding 60
                // give 1080; with layoutPadding 30 and a child width of 150, the gap is
                // (1080-60-900)/5 = 24. Children then start at 30, 204, 378 and so on. A seventh
                // or later child runs past that width.
                itemMargin = (width - layoutPadding*2 - columnCount *w) / (columnCount -1);
            }

            for (int i=0; i<count; i++){
                View child = getChildAt(i);
                int c_w = child.getMeasuredWidth();
                int c_h = child.getMeasuredHeight();
                // Every child is placed at top 0, which ignores t, vertical padding and gravity.
                child.layout(left, 0, left+c_w, c_h);
                left += c_w + itemMargin;
            }
        }
    }
}
