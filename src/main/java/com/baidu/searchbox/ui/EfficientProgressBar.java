package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin page-load bar of the browser and search box. {@link #start} makes it creep towards
 * most of its width on its own; {@link #setProgress} lets it move up to the real progress;
 * {@link #finishProgress} runs it to the end and hides it, and {@link #reset} hides it at once.
 */
public class EfficientProgressBar extends View {

    /** The share of the width that the bar creeps to without real progress. */
    private static final int CREEP_LIMIT = 80;

    /** Percent per second while creeping and while finishing. */
    private static final float CREEP_SPEED = 20f;

    private static final float FINISH_SPEED = 300f;

    private Drawable mProgressDrawable;

    /** Shown progress, 0 to 100. */
    private float mShownProgress;

    /** Progress reported by the page, 0 to 100. */
    private int mRealProgress;

    private boolean mStarted;

    private boolean mFinishing;

    private long mLastFrameTime;

    public EfficientProgressBar(Context context) {
        this(context, null);
    }

    public EfficientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressDrawable = drawable;
        invalidate();
    }

    /** Shows the bar and starts creeping from the beginning. */
    public void start() {
        mStarted = true;
        mFinishing = false;
        mShownProgress = 0;
        mRealProgress = 0;
        mLastFrameTime = SystemClock.uptimeMillis();
        setVisibility(View.VISIBLE);
        invalidate();
    }

    /** Reports the real progress, 0 to 100; 100 finishes the bar. */
    public void setProgress(int progress) {
        if (!mStarted) {
            start();
        }
        mRealProgress = Math.max(0, Math.min(progress, 100));
        if (mRealProgress >= 100) {
            finishProgress();
        }
        invalidate();
    }

    public int getRealProgress() {
        return mRealProgress;
    }

    /** Runs the bar to its end and then hides it. */
    public void finishProgress() {
        mFinishing = true;
        mLastFrameTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /** Runs the bar to its end and hides it; without animation it is hidden at once. */
    public void finishProgress(boolean animate) {
        if (animate) {
            finishProgress();
        } else {
            reset();
        }
    }

    /** Hides the bar and clears its progress. */
    public void reset() {
        mStarted = false;
        mFinishing = false;
        mShownProgress = 0;
        mRealProgress = 0;
        setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float seconds = (now - mLastFrameTime) / 1000f;
        mLastFrameTime = now;
        if (mFinishing) {
            mShownProgress = Math.min(100f, mShownProgress + FINISH_SPEED * seconds);
        } else if (mStarted) {
            float target = Math.max(mRealProgress, CREEP_LIMIT);
            mShownProgress = Math.min(target, mShownProgress + CREEP_SPEED * seconds);
        }
        if (mProgressDrawable != null) {
            int right = (int) (getWidth() * mShownProgress / 100f);
            mProgressDrawable.setBounds(0, 0, right, getHeight());
            mProgressDrawable.draw(canvas);
        }
        if (mFinishing && mShownProgress >= 100f) {
            post(new ProgressResetRunnable(this));
        } else if (mStarted) {
            postInvalidateOnAnimation();
        }
    }
}
