/*
 * Draws a row of dot drawables, one per page, centered horizontally and vertically; the dot at the
 * current position uses the active drawable. Callers configure it through chained setters that
 * each return this view: count and position changes redraw at once, while spacing, size and
 * drawable changes show at the next draw. One bounds rect per state holds the dot size and is
 * moved to each dot's place during onDraw.
 */
package com.baidu.searchbox.ui.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class PointPageIndicator extends View {

    private Drawable inactiveDrawable = null;
    private Drawable activeDrawable = null;
    /**
     * These hold the dot sizes and are reused as scratch bounds while drawing, so only their width
     * and height matter between draws.
     */
    private Rect inactiveBounds = new Rect();
    private Rect activeBounds = new Rect();

    private int spacing = 0;
    /**
     * Not checked against count; a position outside 0..count-1 draws every dot with the inactive
     * drawable.
     */
    private int mPosition = 0;
    private int count = 0;

    public PointPageIndicator(Context context) {
        super(context);
        init(context);
    }

    public PointPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

    }

    public PointPageIndicator setCount(int count) {
        if (this.count != count) {
            this.count = count;
            invalidate();
        }
        return this;
    }

    public PointPageIndicator setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public PointPageIndicator setPosition(int position) {
        this.mPosition = position;
        invalidate();
        return this;
    }

    public PointPageIndicator setSize(int size) {
        // Sets both dots to a square; a later setIndicatorDrawables with bitmap drawables
        // overrides this with their intrinsic sizes.
        inactiveBounds.set(0, 0, size, size);
        activeBounds.set(0, 0, size, size);
        return this;
    }

    public PointPageIndicator setIndicatorResources(int inactiveResource, int activeResource) {
        Resources resources = getResources();
        return setIndicatorDrawables(resources.getDrawable(inactiveResource), resources.getDrawable(activeResource));
    }

    public PointPageIndicator setIndicatorDrawables(Drawable inactive, Drawable active) {
        inactiveDrawable = inactive;
        activeDrawable = active;
        // Only BitmapDrawables supply their own size; other drawables keep the earlier bounds,
        // e.g. those from setSize.
        if (inactive instanceof BitmapDrawable) {
            inactiveBounds.set(0, 0, inactive.getIntrinsicWidth(), inactive.getIntrinsicHeight());
        }
        if (active instanceof BitmapDrawable) {
            activeBounds.set(0, 0, active.getIntrinsicWidth(), active.getIntrinsicHeight());
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (count > 0) {
            final int numPages = count;

            final int spacing = this.spacing;
            final int height = getHeight();
            final int width = getWidth();
            final int sel = this.mPosition;
            final Rect inactiveBounds = this.inactiveBounds;
            final Rect activeBounds = this.activeBounds;
            final Drawable inactiveDrawable = this.inactiveDrawable;
            final Drawable activeDrawable = this.activeDrawable;

            // Starting x that centers the row: width 200, 4 pages, inactive width 10, active width
            // 14 and spacing 6 give a row of 62 px starting at x 69.
            int curLeft = (width - ((inactiveBounds.width() * (numPages - 1)) + spacing * (numPages - 1) + activeBounds
                    .width())) / 2;

            for (int i = 0; i < numPages; i++) {
                // x advances by the dot width plus spacing even when a drawable is null, so a
                // missing drawable leaves a gap.
                if (i == sel) {
                    if (activeDrawable != null) {
                        // Centers the dot vertically, e.g. height 30 and a 14 px dot give top 8.
                        activeBounds.offsetTo(curLeft, (height - activeBounds.height()) / 2);
                        activeDrawable.setBounds(activeBounds);
                        activeDrawable.draw(canvas);
                    }
                    curLeft += activeBounds.width() + spacing;
                } else {
                    if (inactiveDrawable != null) {
                        inactiveBounds.offsetTo(curLeft, (height - inactiveBounds.height()) / 2);
                        inactiveDrawable.setBounds(inactiveBounds);
                        inactiveDrawable.draw(canvas);
                    }
                    curLeft += inactiveBounds.width() + spacing;
                }
            }
        }
    }

}
