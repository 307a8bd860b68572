/*
 * Vertical wheel picker built on BdGallery that scrolls items on the vertical axis and keeps the
 * selected slot centred. After each layout it recomputes a selector band around the gallery
 * centre, using the first child's measured size. Each dispatchDraw paints the children, then the
 * selector drawable inside that band, then gradient shadows along the top and bottom edges. The
 * shared state between these steps is selectorRect, written during layout and read during drawing,
 * and shadowHeight, which drawing derives from that rect when no height has been set. Orientation
 * 1 is rejected with an exception.
 */
package com.baidu.searchbox.ui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

import com.baidu.searchbox.common.res.CommonResources;
import com.baidu.searchbox.common.util.ScreenUtils;

public class WheelView extends BdGallery {
    /**
     * Three gradient stops shared by both shadows; the top one runs top-to-bottom and the bottom
     * one bottom-to-top, so each starts at its own edge of the view.
     */
    private static final int[] shadowColors = {-1, -1140850689, 16777215};
    /**
     * Shadow band height in pixels; zero or less means it is derived from the selector rect at the
     * next draw.
     */
    private int shadowHeight;
    private int defaultSize;
    private Drawable selectorDrawable = null;
    /**
     * Band that the selector drawable fills; it stays empty until the first layout, and drawing
     * skips the selector while it is empty.
     */
    private Rect selectorRect = new Rect();
    private Drawable topShadowDrawable = null;
    private Drawable bottomShadowDrawable = null;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attributes) {
        super(context, attributes);
        init(context);
    }

    public WheelView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setSlotInCenter(true);
        // 2 is the vertical orientation
        setOrientation(2);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setUnselectedAlpha(1.0F);
        setWillNotDraw(false);

        selectorDrawable = getContext().getResources().getDrawable(CommonResources.DrawableResources.bd_wheel_val);
        topShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        // With sound effects off, the click requested in onItemSelected makes no sound unless they
        // are turned back on.
        setSoundEffectsEnabled(false);
        // Fallback item size, 50dp converted to pixels, used for the selector when the gallery has
        // no child to measure.
        defaultSize = ScreenUtils.dip2px(getContext(), 50f);
    }

    public void setSelectorDrawable(Drawable drawable) {
        // Compares by reference, so passing the current drawable again skips the redraw.
        if (selectorDrawable != drawable) {
            this.selectorDrawable = drawable;
            invalidate();
        }
    }

    /**
     * No invalidate here, so the height takes effect at the next draw; zero or a negative value
     * makes drawHorizontalShadow derive it again.
     */
    public void setShadowDrawableHeight(int height) {
        shadowHeight = height;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, then selector, then shadows, so the shadows are painted over both the
        // items and the selector.
        super.dispatchDraw(canvas);
        this.drawSelector(canvas);
        this.drawShadows(canvas);
    }

    @Override
    public void setOrientation(int orientation) {
        // 1 is the horizontal orientation
        if (1 == orientation) {
            throw new IllegalArgumentException("The orientation must be VERTICAL");
        } else {
            super.setOrientation(orientation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The selector is recomputed after super lays out the children, because it reads child 0's
        // measured size and the gallery centre.
        super.onLayout(changed, l, t, r, b);
        if (1 == getOrientation()) {
            this.updateHorizontalSelector();
        } else {
            this.updateVerticalSelector();
        }

    }

    @Override
    protected void onItemSelected() {
        // Base selection handling runs before the click sound is requested.
        super.onItemSelected();
        playSoundEffect(SoundEffectConstants.CLICK);
    }

    private void drawSelector(Canvas canvas) {
        // Skips the draw before the first layout, when the rect is still empty, and when no
        // selector drawable is set.
        if (selectorRect != null && !selectorRect.isEmpty() && selectorDrawable != null) {
            selectorDrawable.setBounds(selectorRect);
            selectorDrawable.draw(canvas);
        }

    }

    private void drawShadows(Canvas canvas) {
        if (1 == getOrientation()) {
            drawVerticalShadow(canvas);
        } else {
            drawHorizontalShadow(canvas);
        }

    }

    private void drawVerticalShadow(Canvas canvas) {
    }

    private void drawHorizontalShadow(Canvas canvas) {
        // Derived only while unset, and the result is stored, so later layouts do not change it.
        // Example: selector height 40 with top at 100 gives min(80, 100) = 80, and with top at 60
        // it gives 60, so the top band never passes the selector's top edge. If the selector is
        // still empty this yields 0, and the height is derived again at the next draw.
        if (this.shadowHeight <= 0) {
            this.shadowHeight = (int)(2.0D * (double)this.selectorRect.height());
            this.shadowHeight = Math.min(this.shadowHeight, this.selectorRect.top);
        }

        int height = this.shadowHeight;
        if (this.topShadowDrawable != null) {
            this.topShadowDrawable.setBounds(0, 0, getWidth(), height);
            this.topShadowDrawable.draw(canvas);
        }
        if (bottomShadowDrawable != null) {
            // The bottom band mirrors the top one with the same height, anchored to the view's
            // bottom edge.
            bottomShadowDrawable.setBounds(0, getHeight() - height, getWidth(), getHeight());
            bottomShadowDrawable.draw(canvas);
        }
    }

    private void updateHorizontalSelector() {
        int centerX = getCenterOfGallery();
        View child0 = getChildAt(0);
        int width = defaultSize;
        if (child0 != null) {
            width = child0.getMeasuredWidth();
        }

        // Centres a band of child 0's width on the gallery centre, spanning the padded height.
        int left = centerX - width / 2;
        selectorRect.set(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom());
    }

    private void updateVerticalSelector() {
        int centerY = getCenterOfGallery();
        View child0 = getChildAt(0);
        int height = defaultSize;
        if (child0 != null) {
            height = child0.getMeasuredHeight();
        }

        // Example: a centre of 200 and a child height of 50 give top 175, so the band spans 175 to
        // 225 across the padded width. Child 0's height is used as the height of every item.
        int top = centerY - height / 2;
        selectorRect.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
    }
}
