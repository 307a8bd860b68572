/*
 * Lets the user drag the full screen button up and down along an orbit. A down event records the
 * finger position. Each move shifts the button by the finger's delta, pins it to its column and
 * clamps it between the resting bottom and the orbit's top end. On release, the search box
 * animation runs if the button reached the top end near its column; otherwise the button snaps
 * back to rest. Always returns false, so the event is not consumed.
 */
package com.baidu.browser.framework;

import android.view.MotionEvent;
import android.view.View;

class FullScreenTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates from the previous event; raw values are used because the view itself
     * moves, which would shift view-relative coordinates.
     */
    int lastRawX = 0;
    int lastRawY = 0;
    /**
     * Set when a move lands exactly on an orbit end; it blocks further moves in that direction
     * until a move the other way or an up event clears it.
     */
    boolean reachedOrbitTop = false;
    boolean reachedOrbitBottom = false;

    final BdFrameView frameView;

    FullScreenTouchListener(BdFrameView frameView) {
        this.frameView = frameView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            //触摸屏幕时刻
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                frameView.requestLayout();
                break;
            //触摸并移动时刻
            case MotionEvent.ACTION_MOVE:
                //计算手指移动了多少
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;

                // Uses the position before this move: above rest shows the orbit, below hides it,
                // and exactly at rest leaves it as it is.
                if (v.getBottom() < frameView.mFullScreenBtnBottom) {
                    frameView.mFullScreenOrbit.setVisibility(View.VISIBLE);
                } else if (v.getBottom() > frameView.mFullScreenBtnBottom) {
                    frameView.mFullScreenOrbit.setVisibility(View.INVISIBLE);
                }
                //位移过小或已到轨道端点时不再移动
                if (dy == 0 || Math.abs(dy) < frameView.mFullScreenMoveOffset || (reachedOrbitBottom && dy > 0)
                        || (reachedOrbitTop && dy < 0))
                    return false;
                // The early return above keeps the last raw values, so small moves add up until
                // their total passes the move offset.
                reachedOrbitBottom = reachedOrbitTop = false;
                //设置不能出界
                left = frameView.mFullScreenBtnRight - frameView.mFullScreenBtnHeight;
                right = frameView.mFullScreenBtnRight;
                // Example with rest bottom 1000, orbit height 300 and button height 100: a
                // proposed bottom of 1020 gives subBottom 20 and clamps to bottom 1000, top 900. A
                // proposed 650 gives -350, past 300, so it clamps to bottom 700, top 600. A
                // proposed 800 is kept.
                int subBottom = bottom - frameView.mFullScreenBtnBottom;
                if (subBottom > 0) {
                    bottom = frameView.mFullScreenBtnBottom;
                    top = bottom - frameView.mFullScreenBtnHeight;
                } else if (Math.abs(subBottom) > frameView.mFullScreenOrbitHeight) {
                    bottom = frameView.mFullScreenBtnBottom - frameView.mFullScreenOrbitHeight;
                    top = bottom - frameView.mFullScreenBtnHeight;
                }

                //如果正在移动则进行移动
                v.layout(left, top, right, bottom);
                //记录当前坐标作为下一次计算的上一次移动的位置
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                // Compares with the clamped bottom just laid out, so a flag is set exactly when
                // clamping hit that end.
                if (v.getBottom() == frameView.mFullScreenBtnBottom - frameView.mFullScreenOrbitHeight) {
                    reachedOrbitTop = true;
                } else if (v.getBottom() == frameView.mFullScreenBtnBottom) {
                    reachedOrbitBottom = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                final int adjustBottom = v.getBottom() - frameView.mFullScreenBtnBottom;
                final int adjustRight = v.getRight() - frameView.mFullScreenBtnRight;
                // Counts as a finished drag only at or above the orbit's top end (adjustBottom at
                // most -orbitHeight) and with horizontal offset under the invalid-X threshold.
                if (adjustBottom <= 0 && Math.abs(adjustBottom) >= frameView.mFullScreenOrbitHeight
                        && Math.abs(adjustRight) < frameView.mInvalidXForFullScreen) {
                    frameView.showSearchboxAnim(true);
                } else {
                    // Any other release puts the button back at its resting rectangle.
                    v.layout(frameView.mFullScreenBtnRight - frameView.mFullScreenBtnHeight,
                            frameView.mFullScreenBtnBottom - frameView.mFullScreenBtnHeight,
                            frameView.mFullScreenBtnRight,
                            frameView.mFullScreenBtnBottom);
                }
                frameView.mFullScreenOrbit.setVisibility(View.INVISIBLE);
                // Clears the end flags so the next gesture starts free.
                reachedOrbitBottom = reachedOrbitTop = false;
                break;
        }
        return false;
    }

}
