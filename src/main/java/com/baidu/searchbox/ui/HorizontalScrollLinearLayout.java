/*
 * Lets a horizontal row be dragged sideways. onInterceptTouchEvent watches each gesture and takes
 * it over once the finger moves past the touch slop and there is content past the right edge;
 * onTouchEvent then scrolls by each move's distance. Both methods share mLastX, the last x seen,
 * and mDragging, which is cleared on every down.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A horizontal row that the user can drag sideways when its children are wider than it is; the
 * scroll stays between the first and the last child.
 */
public class HorizontalScrollLinearLayout extends LinearLayout {

    private final int mTouchSlop;

    private float mLastX;

    private boolean mDragging;

    public HorizontalScrollLinearLayout(Context context) {
        this(context, null);
    }

    public HorizontalScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * How far the row can scroll: the rightmost child edge plus the right padding, minus the view
     * width, never below 0. For example, children ending at 500 with padding 10 and width 400 give
     * 110.
     */
    private int getMaxScroll() {
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth = Math.max(contentWidth, getChildAt(i).getRight());
        }
        return Math.max(0, contentWidth + getPaddingRight() - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Claiming the gesture only when there is room to scroll leaves taps, and drags on
                // a row that fits, to the children.
                if (Math.abs(ev.getX() - mLastX) > mTouchSlop && getMaxScroll() > 0) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes dx positive and scrolls the content right. The target
                // is clamped to 0..getMaxScroll(): scrollX 100, dx 30 and max 110 give 110, not
                // 130.
                int dx = (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                int target = Math.max(0, Math.min(getScrollX() + dx, getMaxScroll()));
                scrollTo(target, 0);
                return true;
            default:
                mDragging = false;
                return true;
        }
    }
}
