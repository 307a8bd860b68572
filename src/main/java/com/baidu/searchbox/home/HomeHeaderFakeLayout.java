/*
 * Draws its content clipped so that the bottom y pixels are cut off, then can paint a separate
 * header view on top, shifted down by headerOffset. Both the clipping and the fake header happen
 * in dispatchDraw, while the setters only store state.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HomeHeaderFakeLayout extends View {
    /**
     * Translucent black at alpha 63 and translucent white at alpha 50, used for the two stroke
     * paints built in init.
     */
    private static final int darkColor = Color.argb((int) 63, (int) 0, (int) 0, (int) 0);

    private static final int lightColor = Color.argb((int) 50, (int) 255, (int) 255, (int) 255);
    private View header;
    private boolean drawFakeHeader;
    private int headerOffset;
    private Paint darkPaint;
    private Paint lightPaint;
    /**
     * Public and read on each draw; a larger y clips more off the bottom of the content.
     */
    public int y;

    public HomeHeaderFakeLayout(Context context) {
        super(context);
        this.headerOffset = 0;
        init(context);
    }

    public HomeHeaderFakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.headerOffset = 0;
        init(context);
    }

    private void init(Context context) {
        this.darkPaint = new Paint();
        this.lightPaint = new Paint();
        this.darkPaint.setColor(darkColor);
        this.lightPaint.setColor(lightColor);
        this.darkPaint.setStyle(Paint.Style.STROKE);
        this.lightPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int offset = getScrollY();
        View parentView = (View) getParent();
        int left = getLeft();
        int right = getRight();
        // Worked example: top 100, own scroll 0, parent scroll 20, bottom 300, y 50 gives a clip
        // from 120 down to 249, since bottom is 300 - 1 and the clip then subtracts y.
        int top = parentView.getScrollY() + getTop() + offset;
        int bottom = (getBottom() + offset) - 1;
        int saveCount = canvas.save();
        canvas.clipRect(left, top, right, bottom - this.y);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
        // The header is drawn after the clip is restored, so it is not limited by y; nothing is
        // drawn unless the flag is set and a header was given.
        if (this.drawFakeHeader && this.header != null) {
            saveCount = canvas.save();
            canvas.translate(0.0f, (float) this.headerOffset);
            this.header.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public void setDrawFakeHeader(boolean draw) {
        // Redraws only when the flag really changes. setFakeHeaderOffset does not invalidate, so a
        // new offset shows on the next draw.
        boolean needInvalidate = draw != this.drawFakeHeader;
        this.drawFakeHeader = draw;
        if (needInvalidate) {
            invalidate();
        }
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public void setFakeHeaderOffset(int offset) {
        this.headerOffset = offset;
    }
}
