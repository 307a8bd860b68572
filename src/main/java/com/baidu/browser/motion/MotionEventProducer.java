package com.baidu.browser.motion;

import android.view.View;
import android.view.ViewParent;

/**
 * The inner view's side of nested scrolling: it finds the nearest container above the view whose
 * {@link MotionEventConsumer} joins the scroll, and offers that consumer each scroll step first.
 */
public class MotionEventProducer {

    private final View mView;

    private boolean mNestedScrollingEnabled = true;

    private boolean mTouchEnabled = true;

    private MotionEventConsumer mActiveConsumer;

    private final int[] mLocation = new int[2];

    public MotionEventProducer(View view) {
        mView = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        if (!enabled) {
            stopNestedScroll();
        }
        mNestedScrollingEnabled = enabled;
    }

    /** While touch is disabled, no scroll is started. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Looks up the parents for a consumer that joins a scroll along the axes. Returns whether one
     * did.
     */
    public boolean startNestedScroll(int axes) {
        if (mActiveConsumer != null) {
            return true;
        }
        if (!mNestedScrollingEnabled || !mTouchEnabled) {
            return false;
        }
        View child = mView;
        ViewParent parent = mView.getParent();
        while (parent != null) {
            if (parent instanceof MotionEventConsumerProvider) {
                MotionEventConsumer consumer = ((MotionEventConsumerProvider) parent).getMotionEventConsumer();
                if (consumer != null && consumer.onStartNestedScroll(child, mView, axes)) {
                    mActiveConsumer = consumer;
                    consumer.onMotionEventTargetAccepted(child, mView, axes);
                    return true;
                }
            }
            if (parent instanceof View) {
                child = (View) parent;
            }
            parent = parent.getParent();
        }
        return false;
    }

    /**
     * Offers a scroll step to the joined consumer. consumed gets what it took; offset (when given)
     * gets how far the view moved on screen meanwhile. Returns whether anything was taken.
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offset) {
        if (mActiveConsumer == null || !mNestedScrollingEnabled) {
            return false;
        }
        if (dx == 0 && dy == 0) {
            return false;
        }
        int startX = 0;
        int startY = 0;
        if (offset != null) {
            mView.getLocationInWindow(mLocation);
            startX = mLocation[0];
            startY = mLocation[1];
        }
        int[] used = consumed != null ? consumed : new int[2];
        used[0] = 0;
        used[1] = 0;
        mActiveConsumer.onNestedPreScroll(mView, dx, dy, used);
        if (offset != null) {
            mView.getLocationInWindow(mLocation);
            offset[0] = mLocation[0] - startX;
            offset[1] = mLocation[1] - startY;
        }
        return used[0] != 0 || used[1] != 0;
    }

    public void stopNestedScroll() {
        mActiveConsumer = null;
    }
}
