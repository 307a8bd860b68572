package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinner that turns its indeterminate drawable by stepping the drawable's level once per
 * frame, so that a RotateDrawable keeps turning while the view is shown.
 */
public class RotateProgressBar extends ProgressBar {

    /** Milliseconds between two frames. */
    protected int mFrameDuration = 100;

    /** The drawable that is turned, the indeterminate drawable. */
    protected Drawable mDrawable;

    /** The current level, 0 to 9999, one full turn. */
    protected int mLevel;

    protected long mLastDrawTime;

    public RotateProgressBar(Context context) {
        this(context, null);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDrawable = getIndeterminateDrawable();
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        mDrawable = d;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mDrawable == null) {
            super.onDraw(canvas);
            return;
        }
        mDrawable.draw(canvas);
        if (SystemClock.uptimeMillis() - mLastDrawTime >= mFrameDuration) {
            mLastDrawTime = SystemClock.uptimeMillis();
            mLevel = (mLevel + 10000 / 12) % 10000;
            mDrawable.setLevel(mLevel);
            postInvalidateDelayed(mFrameDuration);
        }
    }
}
