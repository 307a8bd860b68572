/*
 * Draws list dividers for a RecyclerView from a theme drawable, an optional solid-color Paint, or
 * both. The constructor reads the theme's listDivider drawable, and the four-argument form adds a
 * Paint and a custom thickness. getItemOffsets reserves dividerSize pixels under each item. onDraw
 * picks between a strip to the right of each child and a strip below it, based on the orientation
 * fixed at construction.
 */
package com.baidu.searchbox.music.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 使用RecyclerView.ItemDecoration自定义Divider
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme listDivider drawable; it may be null, and each draw path checks for that.
     */
    private Drawable divider;
    /**
     * Thickness in pixels for both the reserved offset and the drawn strip; it stays 1 with the
     * two-argument constructor.
     */
    private int dividerSize = 1;
    private int mOrientation;
    /**
     * Stays null unless the color constructor was used, so the two-argument form draws only the
     * theme drawable.
     */
    private Paint mPaint;
    private static final int ATTRS[] = new int[]{
            android.R.attr.listDivider
    };

    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted, which keeps onDraw's if/else to
        // exactly two cases.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("IllegalArgumentException Please enter the correct parameters");
        }
        this.mOrientation = orientation;
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        this.divider = array.getDrawable(0);
        array.recycle();
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // Reuses the base constructor, so the theme drawable is still loaded and may paint under
        // the colored rectangle.
        this(context, orientation);
        this.dividerSize = dividerSize;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The inset is always on the bottom edge, whatever the orientation, and any offset set by
        // super is replaced.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL draws strips at each child's right edge, and any other accepted value draws
        // strips under each child.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int top;
        int bottom;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Child bottom 200 with bottomMargin 4 and dividerSize 2 gives a strip from y=204 to
            // y=206, spanning the padded width.
            top = child.getBottom() + params.bottomMargin;
            bottom = top + (dividerSize);
            if (divider != null) {
                // The bounds force the drawable to dividerSize thickness regardless of its
                // intrinsic size.
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int left;
        int right;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's right margin and spans the parent's padded
            // height, from paddingTop to measuredHeight minus paddingBottom.
            left = child.getRight() + params.rightMargin;
            right = left + (dividerSize);
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
