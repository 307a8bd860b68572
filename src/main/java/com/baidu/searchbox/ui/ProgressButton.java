package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that turns into a progress bar while its job runs: {@link #startProgress} switches it
 * to the progress text and fills it slowly, and {@link #resetProgress} brings back the default
 * text.
 */
public class ProgressButton extends Button {

    private final Paint mProgressPaint = new Paint();

    private CharSequence mDefaultText;

    private CharSequence mProgressText;

    /** Ready to start; see {@link #getProgressStatus}. */
    public static final int STATUS_READY = 1;

    /** The job is running. */
    public static final int STATUS_PROGRESS = 2;

    private boolean mInProgress;

    private long mStartTime;

    /** Milliseconds for the fill to reach the end; it then starts again. */
    private static final long FILL_DURATION = 3000;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressPaint.setColor(Color.argb(0x40, 0x38, 0x75, 0xF6));
    }

    public void setDefaultText(CharSequence text) {
        mDefaultText = text;
        if (!mInProgress) {
            setText(text);
        }
    }

    public void setProgressText(CharSequence text) {
        mProgressText = text;
        if (mInProgress) {
            setText(text);
        }
    }

    /** Shows the progress text and starts filling the button. */
    public void startProgress() {
        if (!mInProgress) {
            mInProgress = true;
            mStartTime = System.currentTimeMillis();
            setText(mProgressText);
            invalidate();
        }
    }

    /** {@link #STATUS_READY} or {@link #STATUS_PROGRESS}. */
    public int getProgressStatus() {
        return mInProgress ? STATUS_PROGRESS : STATUS_READY;
    }

    /** Ends the progress and shows the default text again. */
    public void resetProgress() {
        mInProgress = false;
        setText(mDefaultText);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mInProgress) {
            float fraction = ((System.currentTimeMillis() - mStartTime) % FILL_DURATION) / (float) FILL_DURATION;
            canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), mProgressPaint);
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }
}
