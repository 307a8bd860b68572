/*
 * Hosts one child that the user can drag vertically to dismiss. Touches go to a ViewDragHelper
 * driven by DragViewCallback, which reads and writes this view's package fields: child, helper,
 * listener, threshold and rest position. onLayout records where the child rests. The callback
 * reports each offset from that rest position to the PhotoTouchCallback, and on release it slides
 * the child away or back. computeScroll then drives that slide to its end. Interception claims
 * only single-finger gestures that move more vertically than horizontally.
 */
package com.baidu.searchbox.discovery.picture;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragView extends FrameLayout {
    View mChildView;
    ViewDragHelper dragHelper;
    PhotoTouchCallback closeListener;
    /**
     * Distance in pixels from the rest position beyond which a release slides the child off and
     * leads to a close; DragViewCallback and computeScroll both compare against it.
     */
    int closeThreshold = 300;

    /**
     * Passed to ViewDragHelper.create, which divides the touch slop by it, so 0.5 doubles the
     * distance a finger must move before a drag starts.
     */
    private float dragSensitivity = 0.5f;
    boolean dragEnabled = true;

    /**
     * Child position from the latest layout; every offset reported to the listener and every
     * release decision is measured from originalTop.
     */
    int originalLeft;
    int originalTop;

    private boolean mSettling;

    public DragView(Context context) {
        super(context);
        init();
    }

    public DragView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public DragView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
    }

    @Override
    public void addView(View view) {
        super.addView(view);
        mChildView = view;
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, dragSensitivity, new DragViewCallback(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (dragEnabled) {
            dragHelper.processTouchEvent(motionEvent);
            if (closeListener != null) {
                closeListener.onTouch(motionEvent);
            }
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    private int mLastMotionX;
    private int mLastMotionY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean intercept = false;
        if (!dragEnabled) {
            intercept = super.onInterceptTouchEvent(motionEvent);
        } else {
            final int action = motionEvent.getAction();
            final int x = (int) motionEvent.getX();
            final int y = (int) motionEvent.getY();

            // Gestures with two or more pointers are never intercepted, which leaves them to the
            // child.
            if (motionEvent.getPointerCount() < 2) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionX = x;
                        mLastMotionY = y;
                        break;
                    // mLastMotionX and mLastMotionY are set only on ACTION_DOWN, so the comparison
                    // uses the whole distance since the gesture began; a down at (100,100) and a
                    // move to (160,130) give 30 <= 60, so the move is left to the child.
                    case MotionEvent.ACTION_MOVE:
                        // 垂直方向的距离、小于水平方向的距离继续传递下去
                        if ((int) Math.abs(y - mLastMotionY) <= (int) Math.abs(x
                                - mLastMotionX)) {
                            return intercept;
                        }
                        break;
                    default:
                        break;
                }
                // If the helper throws ArrayIndexOutOfBoundsException, the trace is printed and
                // intercept stays false.
                try {
                    intercept = dragHelper.shouldInterceptTouchEvent(motionEvent);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        return intercept;
    }

    @Override
    public void computeScroll() {
        // While the helper is still settling, request another frame. Once it stops, a child
        // resting at least closeThreshold from originalTop triggers onClose once.
        if (dragHelper.continueSettling(true)) {
            mSettling = true;
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mSettling && mChildView != null) {
            mSettling = false;
            if (Math.abs(mChildView.getTop() - originalTop) >= closeThreshold) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int _top, int right, int bottom) {
        super.onLayout(changed, left, _top, right, bottom);
        if (mChildView != null) {
            originalLeft = mChildView.getLeft();
            originalTop = mChildView.getTop();
        }
    }

    public void setOnCloseListener(PhotoTouchCallback closeListener) {
        this.closeListener = closeListener;
    }

    public void disableDrag() {
        dragEnabled = false;
    }

    public void enableDrag() {
        dragEnabled = true;
    }
}
