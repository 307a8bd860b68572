/*
 * Turns raw touch events into scale, drag and fling calls on a GestureListener. onTouchEvent
 * passes each event first to a ScaleGestureDetector, which calls back onScale and onScaleEnd. It
 * then updates which pointer is active and runs drag and fling detection on that pointer. A drag
 * starts once movement passes the system touch slop, and a fling fires on release if the tracked
 * velocity reaches the system minimum; isScaling and isDragging let callers check which gesture is
 * under way.
 */
package com.baidu.fresco;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.baidu.fresco.gesture.GestureListener;

public class TouchScaleDetector implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Id of the pointer that drives dragging; -1 after up or cancel.
     */
    private int mActivePointerId = -1;
    /**
     * Index of that pointer in the current event. updatePointer recomputes it for each event
     * before handleTouchAction reads it.
     */
    private int activePointerIndex = 0;

    private final ScaleGestureDetector scaleDetector;
    private final float minFlingVelocity;
    private final float touchSlop;
    private VelocityTracker mVelocityTracker;
    /**
     * Set once movement passes the slop and reset only on ACTION_DOWN, so it stays true after
     * release until the next gesture.
     */
    private boolean dragging;
    /**
     * Position at touch down or at the last reported drag. Before dragging starts it stays at the
     * down point, so the slop is measured from there.
     */
    float lastX;
    float lastY;

    private final GestureListener callback;

    public TouchScaleDetector(Context context, GestureListener callback) {
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.callback = callback;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // Invalid factors are not forwarded; returning false lets the detector keep accumulating
        // until a valid factor arrives.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        callback.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets every scale gesture begin, so onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        callback.onScaleEnd();
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * An index of -1, meaning the tracked id is absent from this event, makes the indexed lookup
     * throw, so the first pointer's coordinate is used instead.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return MotionEventCompat.getX(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return MotionEventCompat.getY(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event, so a pinch and a drag can be reported for the same
        // stream.
        scaleDetector.onTouchEvent(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        updatePointer(action, ev);
        handleTouchAction(action, ev);

        // Always true, so the rest of the gesture's events keep arriving.
        return true;
    }

    private void updatePointer(int action, MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

                // When the active finger lifts, the other of the first two pointers takes over,
                // and lastX/lastY move to it so the next move reports no jump.
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex =
                            pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    lastX = MotionEventCompat.getX(ev, newPointerIndex);
                    lastY = MotionEventCompat.getY(ev, newPointerIndex);
                }
                break;
        }

        // After UP or CANCEL the id is -1, so the lookup falls back to pointer id 0.
        final int pointerIndex = MotionEventCompat
                .findPointerIndex(ev, mActivePointerId != -1 ? mActivePointerId : 0);
        activePointerIndex = pointerIndex;
    }

    private void handleTouchAction(int action, MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A fresh tracker per gesture; it gets the down event and afterwards only moves
                // made while dragging.
                mVelocityTracker = VelocityTracker.obtain();
                if (null != mVelocityTracker) {
                    mVelocityTracker.addMovement(ev);
                }
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // With a slop of 8 px, dx 6 and dy 6 give 8.49, so dragging starts and the same
                // move reports the full 6,6 delta.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    // TODO does throttling/optimizing here make any different?
                    callback.onDrag(dx, dy);

                    // These advance only while dragging, so each onDrag gets the change since the
                    // previous drag call.
                    lastX = x;
                    lastY = y;

                    if (null != mVelocityTracker) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release without a drag never flings.
                if (dragging && null != mVelocityTracker) {
                    lastX = getActiveX(ev);
                    lastY = getActiveY(ev);

                    // Compute velocity in pixels per second
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();

                    // If the velocity is greater than minVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // Velocities are negated before the callback: a finger moving right at
                        // 1,500 px/s is passed as -1,500, along with the release point.
                        callback.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                // Recycle Velocity Tracker
                if (null != mVelocityTracker) {
                    // Recycled on every up, so the next down obtains a new tracker.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
        }
    }
}
