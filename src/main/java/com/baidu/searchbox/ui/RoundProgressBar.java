/*
 * Draws a progress ring: a full circle in the track color, an arc in the progress color starting
 * at the top, and the whole-number percentage centered inside. Setters store values and post a
 * redraw; the max and progress setters are synchronized and keep progress within 0..max.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, with the percentage written in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mOval = new RectF();

    private int mMax = 100;

    private int mProgress;

    private int mCircleColor = Color.LTGRAY;

    private int mCircleProgressColor = Color.rgb(0x38, 0x75, 0xF6);

    private int mTextColor = Color.BLACK;

    private float mTextSize;

    private float mRoundWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTextSize = 14 * density;
        mRoundWidth = 4 * density;
    }

    public synchronized void setMax(int max) {
        // A max of zero or less is ignored, which keeps the divisions in onDraw off zero; a lower
        // max pulls the current progress down to it.
        if (max > 0) {
            mMax = max;
            if (mProgress > max) {
                mProgress = max;
            }
            postInvalidate();
        }
    }

    public synchronized int getMax() {
        return mMax;
    }

    /** Sets the progress, kept between 0 and the maximum. */
    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        postInvalidate();
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        postInvalidate();
    }

    public void setCircleProgressColor(int color) {
        mCircleProgressColor = color;
        postInvalidate();
    }

    /** Sets the size of the percentage text in pixels. */
    public void setTextSize(float size) {
        mTextSize = size;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        // The radius is half the width less half the stroke, so the stroke stays inside the view;
        // the ring is sized by width alone and centered vertically.
        float radius = centre - mRoundWidth / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(centre, getHeight() / 2f, radius, mPaint);

        mOval.set(centre - radius, getHeight() / 2f - radius, centre + radius, getHeight() / 2f + radius);
        mPaint.setColor(mCircleProgressColor);
        // The sweep runs clockwise from -90 degrees, which is 12 o'clock: progress 25 of 100
        // sweeps 90 degrees, to 3 o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        // The percentage is truncated, so 2 of 3 shows 66%.
        String percent = (int) (100f * mProgress / mMax) + "%";
        float textWidth = mPaint.measureText(percent);
        canvas.drawText(percent, centre - textWidth / 2f, getHeight() / 2f + mTextSize / 2f, mPaint);
    }
}
