package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The waterfall list of the picture album wall: two columns of items of any height, each new item
 * under the shorter column.
 */
public class BdMultiColumnListView extends BdListView {

    public BdMultiColumnListView(Context context) {
        this(context, null);
    }

    public BdMultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColumnCount = 2;
    }

    /** Space between the list's edges and its outer columns. */
    public void setColumnPadding(int left, int right) {
        mColumnPaddingLeft = left;
        mColumnPaddingRight = right;
        requestLayout();
    }

    /** Space between two columns. */
    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        requestLayout();
    }

    /** Drops the kept item views and their places, as the items of another tab come next. */
    public void clearLayoutCache() {
        clearKeptViews();
    }

    /** Back to the top with no pressed item, as for a new list. */
    public void reset() {
        resetPressedState();
        mTouchMode = -1;
        scrollTo(0, 0);
    }
}
