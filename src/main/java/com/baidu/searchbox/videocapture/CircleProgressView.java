/*
 * Draws a ring progress indicator: a full background circle first, then an arc in the progress
 * color that starts at twelve o'clock and sweeps clockwise in proportion to mProgress over
 * maxProgress. The stroke width is read once, from a dimension resource, in the constructor.
 */
package com.baidu.searchbox.videocapture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.R;

/**
 * This view can be used to create a small circle progress.
 * <br/>
 */
public class CircleProgressView extends View {

    private final Paint mPaint;
    private final RectF progressBounds = new RectF();

    private final int strokeWidth;

    private int maxProgress = 100;
    private int mProgress = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        strokeWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.video_capture_control_progress_width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = getWidth();
        int mHeight = getHeight();
        // A view that is not square is drawn as a square of the shorter side, anchored at the
        // top-left; for example, 120 by 80 draws in 80 by 80.
        if (mWidth != mHeight) {
            int min = Math.min(mWidth, mHeight);
            mWidth = min;
            mHeight = min;
        }
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.video_capture_circle_progress_bg));
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // The bounds are inset by half the stroke so the stroke is not clipped at the edges;
        // integer halving means a 5 px stroke is inset by 2.
        progressBounds.left = strokeWidth / 2;
        progressBounds.top = strokeWidth / 2;
        progressBounds.right = mWidth - strokeWidth / 2;
        progressBounds.bottom = mHeight - strokeWidth / 2;

        canvas.drawArc(progressBounds, -90, 360, false, mPaint);

        mPaint.setColor(
                getResources().getColor(R.color.video_capture_circle_progress));

        // -90 degrees is the top of the circle; for example, progress 25 of 100 sweeps 90 degrees,
        // a quarter ring.
        canvas.drawArc(progressBounds, -90, 360 * ((float) mProgress / maxProgress), false, mPaint);
    }

    /**
     * Get max progress
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Set max progress
     */
    public void setMaxProgress(int maxProgress) {
        // This does not redraw; the new maximum appears on the next draw.
        this.maxProgress = maxProgress;
    }

    /**
     * Set current progress with invalidate view
     */
    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
        invalidate();
    }

    /**
     * Set current progress with postInvalidate view
     * Recommend to used in un-ui thread
     */
    public void setProgressNotInUiThread(int mProgress) {
        this.mProgress = mProgress;
        // postInvalidate queues the redraw for the UI thread, so unlike setProgress this can be
        // called from any thread.
        postInvalidate();
    }
}
