package com.baidu.browser.motion;

import android.view.View;
import android.view.ViewGroup;

/**
 * The container's side of nested scrolling: a {@link MotionEventProducer} inside the container
 * offers it each scroll step before the inner view scrolls itself, and the consumer takes what it
 * wants (to slide a search box away, for one). The defaults take nothing.
 */
public class MotionEventConsumer {

    protected final ViewGroup mView;

    public MotionEventConsumer(ViewGroup view) {
        mView = view;
    }

    /** Whether this consumer joins a scroll along the axes; by default, as {@link #onStartMotion}. */
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartMotion(child, target, axes);
    }

    /** Whether this consumer joins the motion of the target; false by default. */
    public boolean onStartMotion(View target, View item, int archor) {
        return false;
    }

    /** Called once this consumer has joined the scroll of the target. */
    public void onMotionEventTargetAccepted(View child, View target, int axes) {
    }

    /**
     * Offered each step before the target scrolls; the consumer puts what it used in consumed and
     * returns whether it used any. By default, as {@link #onPreMotionMoveEvent}.
     */
    public boolean onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        return onPreMotionMoveEvent(target, dx, dy, consumed);
    }

    /** Takes nothing by default. */
    public boolean onPreMotionMoveEvent(View target, int dx, int dy, int[] consumed) {
        return false;
    }

    public boolean onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed) {
        return false;
    }

    public boolean onNestedOverScroll(int scrollX, int scrollY, int clampedRangeX, int clampedRangeY,
            boolean scrolledX, boolean scrolledY) {
        return false;
    }

    public boolean canNestedFling(View target) {
        return false;
    }

    public boolean onMotionPreFling(float vx, float vy) {
        return false;
    }

    public boolean onMotionFling(float vx, float vy, boolean consumed) {
        return false;
    }
}
