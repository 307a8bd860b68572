/*
 * Measures a RecyclerView under a linear layout by measuring every adapter item itself, so the
 * list can size to its content. onMeasure asks the recycler for each position's view and measures
 * it through measureChild, which adds margins and then recycles the view. Item sizes are summed
 * along the orientation, while the cross size comes from the first item only. An exact spec then
 * replaces the computed size. onLayoutChildren delegates to the base layout but logs and swallows
 * index errors so the layout pass does not throw.
 */
package com.baidu.searchbox.feed.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class MeasuringLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch output of measureChild, reused for every item: index 0 is width and index 1 is
     * height, both including margins. If a position yields no view, the previous item's values
     * remain and are added again.
     */
    private int[] childSize = new int[2];

    public MeasuringLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Measuring is done here by onMeasure, which needs the RecyclerView to have counted the
     * adapter's items first; the support library's auto-measure calls onMeasure before it does.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /**
     * An IndexOutOfBoundsException from the base layout is logged and dropped instead of
     * propagating to the caller.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("onLayoutChildren", "'meet a IndexOutOfBoundsException in RecyclerView.'");
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // Example for a vertical list of three items measuring 100x40, 80x50 and 120x30: height
        // becomes 40+50+30 = 120, and width is the first item's 100, not the widest.
        int width = 0;
        int height = 0;

        //处理wrap_content的特殊情况
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);

            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        //保存测量后的宽高
        switch (widthMode) {
            // Only EXACTLY replaces the computed width. AT_MOST and UNSPECIFIED keep the summed
            // value, even when it exceeds the given size. EXACTLY falls through into the AT_MOST
            // break, which has no further effect.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // This layout manager's padding is taken from the available space, and the item's own
            // layout params choose between its fixed size, match parent or wrap content.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

            view.measure(childWidthSpec, childHeightSpec);

            // Measured size including margins
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            // The view goes back to the recycler's pool as soon as its size is read, so measuring
            // holds on to no views.
            recycler.recycleView(view);
        }
    }
}
