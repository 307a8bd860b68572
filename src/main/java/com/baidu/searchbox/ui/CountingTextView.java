package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that counts up to its target in steps, about twelve a second, and then tells its
 * listener.
 */
public class CountingTextView extends TextView {

    /** Told when the count has reached the target. */
    public interface CountListener {
        void onCountChanged();
    }

    /** Number of ticks to reach the target. */
    private static final int STEPS = 12;

    final CountingTextHandler mHandler = new CountingTextHandler(this);

    CountListener mAnimationEndListener;

    /** Whether the count is still running. */
    boolean mGoing;

    /** The value shown next. */
    int mCountNum;

    /** Ticks per step; each tick adds mCount * mStep. */
    int mCount = 1;

    int mStep = 1;

    int mTotal;

    public CountingTextView(Context context) {
        super(context);
    }

    public CountingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountingListener(CountListener listener) {
        mAnimationEndListener = listener;
    }

    /** Sets the value the count ends at. */
    public void setTargetValue(int total) {
        mTotal = total;
        mStep = Math.max(1, Math.abs(total) / STEPS);
    }

    /** Counts from 0 up to the target; false shows the target at once. */
    public void startCounting(boolean animate) {
        mHandler.removeMessages(0);
        mCountNum = 0;
        mHandler.sendEmptyMessage(animate ? 0 : 1);
    }
}
