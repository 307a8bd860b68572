/*
 * Animates a line drawable that sweeps down and then back up through the scan bound. On the first
 * usable draw it derives scanBounds from the bound, shifted by fixed dp offsets and half the
 * drawable's height. It also sizes lineBounds to the bound's width minus a horizontal inset. Each
 * draw places the drawable at scanBounds.top plus the current offset, advances the offset through
 * updatePosition, and schedules the next frame.
 */
package com.baidu.searchbox.qrcode.ui.scanline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.searchbox.qrcode.utils.DensityUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

/**
 * 带移动效果的扫描线，从上至下，从下至上循环移动
 * 
 */
public class MovingLine extends ScanLine {

    /**
     * Hides ScanLine's 60 ms constant; the postInvalidateDelayed call in this class uses this 10
     * ms value.
     */
    protected static final long ANIMATION_DELAY = 10L;

    protected static final int HOR_OFFSET = 2;
    protected static final int OFFSET = 9;

    private int offset = 0;
    private boolean movingDown = true;
    
    /**
     * 3 dp converted to px: how far the line moves on each frame.
     */
    private int stepSize = 0;

    private final Drawable drawable;
    private final Rect lineBounds;

    private final int halfHeight;

    private final Rect scanBounds;

    public MovingLine(Context context) {

        super(context);
        Resources resource = context.getResources();
        drawable = resource.getDrawable(ResUtils.getDrawableResId(context, "barcode_scan_line"));

        lineBounds = new Rect();

        halfHeight = drawable.getIntrinsicHeight() / 2;

        scanBounds = new Rect();
        
        stepSize = DensityUtils.dip2px(context, 3f);
    }


    /**
     * Bounces the offset between 0 and scanHeight, clamping at each end. With a height of 100 and
     * a step of 9 it runs 0, 9, ... 99; then 108 is clamped to 100 and the direction turns.
     */
    private void updatePosition() {
        int scanHeight = scanBounds.height();
        if (movingDown) {
            offset += stepSize;
            if (offset >= scanHeight) {
                movingDown = false;
                offset = scanHeight;
            }
        } else {
            offset -= stepSize;
            if (offset <= 0) {
                movingDown = true;
                offset = 0;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // An empty scanBounds means setup has not run yet; if the bound itself is empty, the setup
        // repeats on later frames.
        if (scanBounds.isEmpty()) {
            int offset = DensityUtils.dip2px(getContext(), OFFSET);
            int horOffset = DensityUtils.dip2px(getContext(), HOR_OFFSET);
            scanBounds.set(getBound());

            // Top becomes top - halfHeight + offset, and bottom becomes bottom - offset -
            // halfHeight. With top 100, bottom 400, halfHeight 5 and offset 27, that gives top 122
            // and bottom 368.
            scanBounds.top -= halfHeight - offset;
            scanBounds.bottom -= offset + halfHeight;
            
            // The vertical position starts at 0 here; each frame moves it with offsetTo.
            lineBounds.set(scanBounds.left + horOffset, 0, scanBounds.right - horOffset,
                    drawable.getIntrinsicHeight());
            drawable.setBounds(lineBounds);
        }

        int dy = scanBounds.top + offset;
        lineBounds.offsetTo(lineBounds.left, dy);
        drawable.setBounds(lineBounds);
        drawable.draw(canvas);
        
        updatePosition();

        postInvalidateDelayed(ANIMATION_DELAY);
    }
}
