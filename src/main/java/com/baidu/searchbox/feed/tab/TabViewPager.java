/*
 * ViewPager whose swipe handling is filtered by allowedSwipeDirection: ALL passes every event,
 * NONE blocks every one, and LEFT or RIGHT blocks moves whose horizontal distance from the down
 * point has the banned sign. Blocked events, and exceptions thrown by ViewPager's own touch code,
 * both leave the event unhandled.
 */
package com.baidu.searchbox.feed.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class TabViewPager extends ViewPager {

    /**
     * NONE by default, so swiping does nothing until setAllowedSwipeDirection is called.
     */
    private SwipeDirection allowedSwipeDirection = SwipeDirection.NONE;
    private float touchStartX;

    public TabViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shouldHandleSwipe(event)) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (shouldHandleSwipe(event)) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean shouldHandleSwipe(MotionEvent ev) {
        if (allowedSwipeDirection == SwipeDirection.ALL) {
            return true;
        }

        if (allowedSwipeDirection == SwipeDirection.NONE) {
            return false;
        }

        // Example with RIGHT: a down at x 100 then a move at x 140 gives deltaX 40, so the move is
        // refused; a move at x 60 passes. Down, up and other actions always pass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float deltaX = ev.getX() - touchStartX;
                if (deltaX > 0 && allowedSwipeDirection == SwipeDirection.RIGHT) {
                    return false;
                }

                if (deltaX < 0 && allowedSwipeDirection == SwipeDirection.LEFT) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedSwipeDirection = direction;
    }

    public enum SwipeDirection {
        ALL, LEFT, RIGHT, NONE;
    }
}
