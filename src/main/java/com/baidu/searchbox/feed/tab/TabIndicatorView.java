/*
 * Draws a tab strip's selection underline and a full-width bottom line on top of a horizontal
 * LinearLayout of tab views. Callers pass the selected index and a 0–1 scroll offset through
 * setScrollPosition. Each draw places the underline between the selected child and the next one,
 * in proportion to that offset.
 */
package com.baidu.searchbox.feed.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.feed.FeedResources;

/**
 * A LinearLayout that draws a line under the active tab.
 */
class TabIndicatorView extends LinearLayout {

    /**
     * Two density-independent pixels, truncated to whole pixels: at density 2.75 the height is 5
     * px.
     */
    private final int indicatorHeight;
    private final Paint indicatorPaint;

    /**
     * Starts at 0, which draws a fully transparent underline until setSelectedIndicatorColors is
     * called.
     */
    private int selectedIndicatorColor;
    private int selectedPosition;
    private float positionOffset;

    private final Paint mLinePaint;
    private boolean showBottomLine = true;

    TabIndicatorView(Context context) {
        this(context, null);
    }

    TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; this call makes onDraw run for this layout.
        setWillNotDraw(false);

        indicatorHeight = (int) (getResources().getDisplayMetrics().density * 2);

        indicatorPaint = new Paint();

        mLinePaint = new Paint();
        // This stroke width is in raw pixels and is not scaled by density, unlike the underline.
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setColor(
                getResources().getColor(
                        FeedResources.ColorRes.feed_tab_under_line
                )
        );

        setBackgroundColor(
                getResources().getColor(
                        FeedResources.ColorRes.feed_tab_bg
                )
        );
    }

    /**
     * Set the color of the selected indicator (underline)
     */
    public void setSelectedIndicatorColors(int color) {
        selectedIndicatorColor = color;
        invalidate();
    }

    /**
     * Set the current scrolling position
     */
    public void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();

        final int childCount = getChildCount();

        int left = 0;
        int right = 0;

        // Thick indicator for the selected tab
        if (childCount > 0) {
            // selectedPosition must index an existing child whenever the layout has any children.
            View selectedTitle = getChildAt(selectedPosition);
            left = selectedTitle.getLeft();
            right = selectedTitle.getRight();

            // Blends toward the next tab while scrolling. With the selected tab at 0–100, the next
            // at 100–220 and an offset of 0.25, left is 0.25·100 + 0.75·0 = 25 and right is
            // 0.25·220 + 0.75·100 = 130.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(selectedIndicatorColor);
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }

        if (showBottomLine) {
            canvas.drawLine(0, height, getWidth(), height, mLinePaint);
        }
    }
}
