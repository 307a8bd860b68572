/*
 * Draws a line with four evenly spaced ticks, a small and a large "A" at its ends, and a round
 * thumb whose x lives in a SliderThumb. The line sits three thumb radii in from each padded edge,
 * and drawing and touch handling share the same position helpers. A drag moves the thumb freely
 * along the line; release picks the nearest stop, animates the thumb there and updates
 * mCurrentIndex, which setThumbIndex sets directly.
 */
package com.baidu.searchbox.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The font size slider: a line with one stop per size, small "A" to big "A", and a round thumb
 * that the user drags or taps to a stop. The thumb settles on the nearest stop and the listener
 * gets its index, 0 (small) to 3 (very big).
 */
public class FontSliderBar extends View {

    /** Gets the stop the thumb settled on. */
    public interface SliderChangeListener {
        void onProgressChanged(FontSliderBar slider, int progress);
    }

    /** The round thumb, placed by the x of its centre. */
    public class SliderThumb {
        private float mX;

        public void setX(float x) {
            mX = x;
        }

        public float getX() {
            return mX;
        }
    }

    private static final int STOP_COUNT = 4;

    private static final long SETTLE_DURATION = 150;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final SliderThumb mThumb = new SliderThumb();

    private SliderChangeListener mListener;

    /**
     * The stop the thumb rests on, kept within 0 to STOP_COUNT - 1; the thumb's x is derived from
     * it whenever the width is known.
     */
    private int mCurrentIndex;

    private boolean mPressed;

    private int mLineColor = Color.GRAY;

    private int mThumbShadowColor = 0x33000000;

    private int mTextColor = Color.DKGRAY;

    private int mThumbEdgeColor = Color.LTGRAY;

    private int mThumbColorNormal = Color.WHITE;

    private int mThumbColorPressed = Color.rgb(0xEE, 0xEE, 0xEE);

    private final float mDensity;

    public FontSliderBar(Context context) {
        this(context, null);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setOnSliderChangeListener(SliderChangeListener listener) {
        mListener = listener;
    }

    /** Puts the thumb on the stop, 0 to 3, without telling the listener. */
    public void setThumbIndex(int index) {
        mCurrentIndex = Math.max(0, Math.min(index, STOP_COUNT - 1));
        if (getWidth() > 0) {
            mThumb.setX(stopX(mCurrentIndex));
        }
        invalidate();
    }

    public void setCurrentIndex(int index) {
        setThumbIndex(index);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * The color setters only store the value and return this for chaining; nothing redraws until
     * apply() or another invalidate.
     */
    public FontSliderBar setLineColor(int color) {
        mLineColor = color;
        return this;
    }

    public FontSliderBar setThumbShadowColor(int color) {
        mThumbShadowColor = color;
        return this;
    }

    public FontSliderBar setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public FontSliderBar setThumbEdgeColor(int color) {
        mThumbEdgeColor = color;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int color) {
        mThumbColorNormal = color;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int color) {
        mThumbColorPressed = color;
        return this;
    }

    /** Redraws with the colors set before. */
    public void apply() {
        invalidate();
    }

    /**
     * Thumb radius of 12 density-independent pixels, e.g. 24 pixels at density 2; the line insets
     * and label positions are multiples of it.
     */
    private float radius() {
        return 12 * mDensity;
    }

    private float lineStart() {
        return getPaddingLeft() + 3 * radius();
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - 3 * radius();
    }

    /**
     * Evenly spaced stops from lineStart to lineEnd. For example, width 400, no padding and
     * density 1 give radius 12, a line from 36 to 364 and a step of about 109.3, so stop 2 lies at
     * about 254.7.
     */
    private float stopX(int index) {
        return lineStart() + (lineEnd() - lineStart()) * index / (STOP_COUNT - 1);
    }

    private int nearestIndex(float x) {
        float step = (lineEnd() - lineStart()) / (STOP_COUNT - 1);
        // Rounds to the closer stop: with the numbers above, x = 220 gives (220 - 36) / 109.3,
        // about 1.68, so stop 2; the clamp covers x beyond the line ends.
        int index = Math.round((x - lineStart()) / step);
        return Math.max(0, Math.min(index, STOP_COUNT - 1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stop positions depend on the width, so the thumb is put back on its stop after every
        // resize; this also places a thumb that was set before the first layout, when the width
        // was still 0.
        mThumb.setX(stopX(mCurrentIndex));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        // The style is reset to FILL each frame because the thumb edge below leaves the paint on
        // STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(mDensity);
        canvas.drawLine(lineStart(), y, lineEnd(), y, mPaint);
        for (int i = 0; i < STOP_COUNT; i++) {
            float x = stopX(i);
            canvas.drawLine(x, y - 4 * mDensity, x, y + 4 * mDensity, mPaint);
        }
        mPaint.setColor(mTextColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensity);
        canvas.drawText("A", getPaddingLeft() + radius(), y + 4 * mDensity, mPaint);
        mPaint.setTextSize(20 * mDensity);
        canvas.drawText("A", getWidth() - getPaddingRight() - radius(), y + 7 * mDensity, mPaint);

        float x = mThumb.getX();
        mPaint.setColor(mThumbShadowColor);
        canvas.drawCircle(x, y + mDensity, radius() + mDensity, mPaint);
        mPaint.setColor(mPressed ? mThumbColorPressed : mThumbColorNormal);
        canvas.drawCircle(x, y, radius(), mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mThumbEdgeColor);
        canvas.drawCircle(x, y, radius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider returns false, so it does not consume the touch.
        if (!isEnabled()) {
            return false;
        }
        // Touches are clamped to the line, so with the line from 36 to 364 a touch at x = 10 puts
        // the thumb at 36.
        float x = Math.max(lineStart(), Math.min(event.getX(), lineEnd()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mPressed = true;
                mThumb.setX(x);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                // The stop is chosen from the release position; moves only drag the thumb and
                // never tell the listener.
                settleAt(nearestIndex(x));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the thumb to the stop and tells the listener when the stop changed. */
    private void settleAt(int index) {
        ValueAnimator animator = ValueAnimator.ofFloat(mThumb.getX(), stopX(index));
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(new SliderAnimatorUpdateListener(this, mThumb));
        animator.start();
        // The change test must run before mCurrentIndex is overwritten; the listener and
        // getCurrentIndex see the new stop at once, while the thumb is still sliding there.
        boolean changed = index != mCurrentIndex;
        mCurrentIndex = index;
        if (changed && mListener != null) {
            mListener.onProgressChanged(this, index);
        }
    }
}
