/*
 * Draws a row of page indicators, with the selected image at the current index and the normal
 * image everywhere else, separated by a fixed spacing and centred horizontally in the bounds. The
 * constructor sizes the bounds from the count it is given but does not store that count. draw uses
 * the count set through setCount, which starts at 0, so nothing is drawn until setCount is called.
 * setSelectedIndex picks the slot that gets the selected image and triggers a redraw.
 */
package com.baidu.searchbox.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PageIndicatorDrawable extends Drawable {
    private int mAlpha;
    private int mCount;
    private int mCurrentIndex;
    private Drawable normalDrawable;
    private int spacing;
    private Drawable selectedDrawable;

    public PageIndicatorDrawable(Resources resources, int selectedResId, int normalResId, int count) {
        this(resources, selectedResId, normalResId, count, 0);
    }

    public PageIndicatorDrawable(Resources resources, int selectedResId, int normalResId, int count, int spacing) {
        this.mCurrentIndex = -1;
        this.mAlpha = 255;
        this.spacing = 0;
        this.spacing = spacing;
        this.selectedDrawable = resources.getDrawable(selectedResId);
        this.normalDrawable = resources.getDrawable(normalResId);
        this.selectedDrawable.setBounds(0, 0, this.selectedDrawable.getIntrinsicWidth(), this.selectedDrawable.getIntrinsicHeight());
        this.normalDrawable.setBounds(0, 0, this.normalDrawable.getIntrinsicWidth(), this.normalDrawable.getIntrinsicHeight());
        // For example, with a normal width of 10, a selected width of 14, a count of 3 and spacing
        // of 4, the width is 10*2+14 = 34 plus 2*4 = 42; the height is the taller of the two
        // images.
        setBounds(0, 0, getItemsWidth(count) + ((count - 1) * this.spacing), Math.max(this.normalDrawable.getIntrinsicHeight(), this.selectedDrawable.getIntrinsicHeight()));
    }

    /**
     * Width of count items when exactly one of them is selected: count-1 normal widths plus one
     * selected width.
     */
    private int getItemsWidth(int count) {
        return this.normalDrawable.getIntrinsicWidth() * (count - 1) + this.selectedDrawable.getIntrinsicWidth();
    }

    /**
     * Swaps both images and resets their bounds to their intrinsic size; this drawable's own
     * bounds are not recomputed here.
     */
    public void setDrawables(Resources resources, int selectedDrawableResId, int normalDrawableResId) {
        this.selectedDrawable = resources.getDrawable(selectedDrawableResId);
        this.normalDrawable = resources.getDrawable(normalDrawableResId);
        this.selectedDrawable.setBounds(0, 0, this.selectedDrawable.getIntrinsicWidth(), this.selectedDrawable.getIntrinsicHeight());
        this.normalDrawable.setBounds(0, 0, this.normalDrawable.getIntrinsicWidth(), this.normalDrawable.getIntrinsicHeight());
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    /**
     * An index outside 0..count-1, such as the initial -1, leaves every slot drawn with the normal
     * image.
     */
    public void setSelectedIndex(int index) {
        this.mCurrentIndex = index;
        setCount(this.mCount);
        invalidateSelf();
    }

    public void draw(Canvas canvas) {
        // The save count is kept so that the per-item translations are undone by restoreToCount at
        // the end.
        int found = canvas.save();
        int count = this.mCount;
        // Centres the row: with bounds 60 wide and a row 42 wide, the canvas shifts by (60-42)/2 =
        // 9; integer division drops an odd leftover pixel.
        int w = getItemsWidth(count) + ((count - 1) * this.spacing);
        canvas.translate((float) ((getBounds().width() - w) / 2), 0.0f);
        for (int i = 0; i < count; i++) {
            Drawable d = i == this.mCurrentIndex ? this.selectedDrawable : this.normalDrawable;
            // setAlpha has already applied the value to both images; this reapplies it whenever
            // the stored alpha is not fully opaque.
            if (this.mAlpha != 255) {
                d.setAlpha(this.mAlpha);
            }
            d.draw(canvas);
            // Advances by the width of the image just drawn plus the spacing, so a wider selected
            // image pushes the later items to the right.
            canvas.translate((float) (d.getIntrinsicWidth() + this.spacing), 0.0f);
        }
        canvas.restoreToCount(found);
    }

    public void setAlpha(int alpha) {
        this.mAlpha = alpha;
        this.selectedDrawable.setAlpha(alpha);
        this.normalDrawable.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
    }

    public int getOpacity() {
        return -3;
    }
}
