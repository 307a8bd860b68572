/*
 * Turns touch gestures into zoom and pan calls on the image view's transform. Each event goes to a
 * ScaleGestureDetector, and also to a GestureDetector when no pinch is running; their callbacks
 * call zoomTo, scrollByOffset or the animated scrollBy of the base class. Pinching may go down to
 * 75% of the minimum zoom, and when the finger lifts or the gesture is cancelled, a scale below
 * the minimum is animated back to it around the view's center. Drags and flings are handled only
 * while the picture is zoomed past the base fit.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A {@link BdImageViewTouchBase} driven by touch: pinch zooms, a drag pans a zoomed picture, a
 * fling keeps it moving, a double tap toggles between the smallest and the largest zoom and a
 * single tap goes to the {@link SingleTapListener}.
 */
public class BdImageViewTouch extends BdImageViewTouchBase {

    /** Length of the double-tap zoom and fling animations, in ms. */
    static final float ANIMATION_DURATION = 300f;

    /** Told about a confirmed single tap. */
    public interface SingleTapListener {
        void onSingleTap();
    }

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Double-tap zooming is on by default.
     */
    private boolean doubleTapEnabled = true;
    private SingleTapListener singleTapListener;

    public BdImageViewTouch(Context context) {
        super(context);
        initTouch(context);
    }

    public BdImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch(context);
    }

    public BdImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouch(context);
    }

    private void initTouch(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapEnabled) {
                    // Below the maximum, a double tap zooms to the maximum; otherwise it zooms to
                    // the minimum. With a range of 1 to 3, a scale of 1.5 goes to 3, and 3 goes
                    // back to 1, animated around the tap.
                    float target = getScale() < getMaxScale() ? getMaxScale() : getMinScale();
                    zoomTo(target, e.getX(), e.getY(), ANIMATION_DURATION);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return BdImageViewTouch.this.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return BdImageViewTouch.this.onFling(e1, e2, velocityX, velocityY);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The current scale times the pinch factor, floored at 75% of the minimum (0.75
                // when the minimum is 1); zoomTo clamps the upper end at the maximum.
                float target = Math.max(getMinScale() * 0.75f, getScale() * detector.getScaleFactor());
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    public void setSingleTapListener(SingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is running, the gesture detector gets no events, so two-finger motion is
        // not read as a scroll or a fling.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Undoes an over-pinch once the gesture ends.
            if (getScale() < getMinScale()) {
                zoomTo(getMinScale(), getWidth() / 2f, getHeight() / 2f, ANIMATION_DURATION);
            }
        }
        return true;
    }

    /** Pans a zoomed-in picture with the finger; at the starting zoom the drag is not taken. */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Multi-touch drags and a picture at or below scale 1 of the transform (the base fit) are
        // left alone.
        if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1
                || getScale() <= 1.0f) {
            return false;
        }
        // GestureDetector distances are the previous position minus the current one, so they are
        // negated to move the picture with the finger; updateRect then clamps the pan.
        scrollByOffset(-distanceX, -distanceY);
        invalidate();
        return true;
    }

    /** Lets a zoomed-in picture glide on after a fling. */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1
                || getScale() <= 1.0f) {
            return false;
        }
        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();
        // Only flings faster than 800 px/s on an axis glide on, by half the whole drag from down
        // to release: a 200 px drag to the right glides 100 px over 300 ms.
        if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
            scrollBy(diffX / 2, diffY / 2, ANIMATION_DURATION);
            invalidate();
            return true;
        }
        return false;
    }
}
