/*
 * Draws a bitmap repeated down the view and shifts it each frame to animate an endless scroll. The
 * constructor reads the speed and the bitmap from styled attributes and starts the animation at
 * once. Each onDraw tiles the bitmap from the current offset. While running, it then moves the
 * offset and requests another animation frame, so drawing itself drives the loop.
 */
package com.baidu.searchbox.introduction.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.R;

/**
 * Simple view that keeps scrolling a tiled bitmap vertically.
 */
public class ScrollingImageView extends View {

    private Rect clipRect = new Rect();
    /**
     * Y position of the first tile. It only decreases, and onDraw pulls it back to within one
     * bitmap height.
     */
    private int offset = 0;
    private boolean running;
    private Bitmap bitmap;
    /**
     * Magnitude is pixels per frame; the sign picks the direction through computeDrawY.
     */
    private final int speed;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollBgView, 0, 0);
        try {
            // index 0: scroll speed, index 1: background drawable
            speed = a.getDimensionPixelSize(0, 10);

            bitmap = BitmapFactory.decodeResource(getResources(),
                    a.getResourceId(1, 0));
        } finally {
            // Recycling in finally returns the array even if decoding throws.
            a.recycle();
        }
        start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST still uses the full bitmap width, even when it is larger than the limit.
            width = bitmap.getWidth();
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = bitmap.getWidth();
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            height = bitmap.getHeight();
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = bitmap.getHeight();
        }
        // unless the size is exact, use the bitmap's size
        setMeasuredDimension(width, height);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        // The clip height decides how many tiles are drawn.
        canvas.getClipBounds(clipRect);
        int curOffset = offset;
        int height = bitmap.getHeight();

        // For height 200 and offset -450, floor(450 / 200) = 2, so offset becomes -450 + 400 =
        // -50. An offset of exactly -height is not wrapped until it goes past it.
        if (offset < -height) {
            offset += Math.floor(Math.abs(curOffset) / (float) height) * height;
        }

        // From offset -50 with height 200, tiles land at -50, 150, 350 and onward until the clip
        // height.
        for (int i = offset; i < clipRect.height(); i += height) {
            canvas.drawBitmap(bitmap, 0, computeDrawY(height, i), null);
        }

        if (running) {
            // The offset always decreases, whatever the sign of speed; computeDrawY mirrors the
            // positions for negative speeds.
            offset -= Math.abs(speed);
            // invalidate the view so it gets redrawn
            postInvalidateOnAnimation();
        }
    }

    private float computeDrawY(int height, int curOffset) {
        // A negative speed flips positions from the bottom. With clip 600, height 200 and i = -50,
        // y = 600 - 200 + 50 = 450, so the tiles move downward.
        return speed < 0 ? clipRect.height() - height - curOffset : curOffset;
    }

    public void start() {
        // The guard stops a second frame loop from being posted if start is called again.
        if (!running) {
            running = true;
            postInvalidateOnAnimation();
        }
    }
}
