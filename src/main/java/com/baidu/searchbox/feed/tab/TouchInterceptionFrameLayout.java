/*
 * Lets a ScrollInterceptionListener take a touch gesture away from the children partway through
 * and hand it back. Each check passes the listener the offset from touchDownPoint. While the
 * listener intercepts, children get one ACTION_CANCEL and the listener gets onScrollDelta. When it
 * lets go, children get the stored down event moved to the current point, followed by the current
 * event, so they see a fresh gesture. The flags record the current decision (isIntercepting), the
 * previous one (wasIntercepting), whether children already got the cancel or the final event
 * (cancelDispatched), and whether they still need a down first (downPending).
 */
package com.baidu.searchbox.feed.tab;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchInterceptionFrameLayout extends RelativeLayout {

    /**
     * Origin for the deltas; it is reset on each down and whenever interception resumes, so deltas
     * count from the takeover point.
     */
    private PointF touchDownPoint;
    private boolean cancelDispatched;
    private boolean isIntercepting;
    private boolean wasIntercepting;
    private boolean downPending;
    private ScrollInterceptionListener interceptionListener;
    /**
     * Copy taken with obtainNoHistory because the framework reuses the original after dispatch; it
     * is later replayed to the listener or children at other positions.
     */
    private MotionEvent downEvent;

    public TouchInterceptionFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param listener 滚动拦截的监听
     */
    public void setScrollInterceptionListener(ScrollInterceptionListener listener) {
        interceptionListener = listener;
    }

    /**
     * Returning true here sends the rest of the gesture to onTouchEvent, which from then on asks
     * the listener on every move; until then each move is checked here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptionListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownPoint = new PointF(ev.getX(), ev.getY());
                    //记住down事件
                    downEvent = MotionEvent.obtainNoHistory(ev);
                    downPending = true;
                    isIntercepting = interceptionListener.onInterceptCheck(ev, false, 0, 0);
                    wasIntercepting = isIntercepting;
                    cancelDispatched = false;
                    return isIntercepting;
                case MotionEvent.ACTION_MOVE:
                    if (touchDownPoint == null) {
                        touchDownPoint = new PointF(ev.getX(), ev.getY());
                    }

                    float diffX = ev.getX() - touchDownPoint.x;
                    float diffY = ev.getY() - touchDownPoint.y;
                    //判断是否拦截move事件
                    isIntercepting = interceptionListener.onInterceptCheck(ev, true, diffX, diffY);
                    return isIntercepting;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * When the down itself was intercepted, both the listener and the children see it, and the
     * layout claims the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (interceptionListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (isIntercepting) {
                        interceptionListener.onActionDown(ev);
                        dispatchToChildren(ev);
                        return true;
                    }
                    break;
                // Children that have not yet had a cancel or this final event get it now. The
                // stored down goes first when one is pending, so a tap the listener never took
                // still reaches them as a down and up pair. The event is always reported as
                // handled.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    wasIntercepting = false;

                    if (isIntercepting) {
                        interceptionListener.onActionUp(ev);
                    }

                    //尚未向子控件分发过cancel时，将事件分发给子控件
                    if (!cancelDispatched) {
                        cancelDispatched = true;
                        if (downPending) {
                            // Dispatch the stored ACTION_DOWN first, then this event
                            downPending = false;
                            MotionEvent downEvent2 = MotionEvent.obtainNoHistory(downEvent);
                            downEvent2.setLocation(ev.getX(), ev.getY());
                            dispatchToChildren(ev, downEvent2);
                            downEvent2.recycle();
                        } else {
                            dispatchToChildren(ev);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (touchDownPoint == null) {
                        touchDownPoint = new PointF(ev.getX(), ev.getY());
                    }

                    float deltaX = ev.getX() - touchDownPoint.x;
                    float deltaY = ev.getY() - touchDownPoint.y;
                    isIntercepting = interceptionListener.onInterceptCheck(ev, true, deltaX, deltaY);

                    // Example: after a down at (100, 100), the listener takes over at (100, 160).
                    // It gets a down at (100, 160), the origin moves there, and this move reports
                    // deltas 0, 0; the next move, at (100, 170), reports 0, 10.
                    if (isIntercepting) {
                        //切换回到拦截状态，回传down
                        if (!wasIntercepting) {
                            wasIntercepting = true;
                            //暂存的down事件
                            MotionEvent downEvent2 = MotionEvent.obtainNoHistory(downEvent);
                            downEvent2.setLocation(ev.getX(), ev.getY());
                            interceptionListener.onActionDown(downEvent2);
                            downEvent2.recycle();
                            touchDownPoint = new PointF(ev.getX(), ev.getY());
                            deltaX = 0;
                            deltaY = 0;
                        }

                        // Children get one cancel per takeover; cancelDispatched is cleared only
                        // when interception ends.
                        if (!cancelDispatched) {
                            cancelDispatched = true;
                            MotionEvent cancelEvent = obtainWithAction(ev, MotionEvent.ACTION_CANCEL);
                            dispatchToChildren(cancelEvent);
                            cancelEvent.recycle();
                        }
                        interceptionListener.onScrollDelta(ev, deltaX, deltaY);
                        // Marks that children need a down before any further event once the
                        // listener lets go.
                        downPending = true;
                        return true;
                    } else {
                        // Handing back: children get the stored down moved to the current point
                        // and then this move. The flags reset so that a later takeover repeats the
                        // down and cancel steps.
                        if (downPending) {
                            downPending = false;
                            MotionEvent downEvent = MotionEvent.obtainNoHistory(this.downEvent);
                            downEvent.setLocation(ev.getX(), ev.getY());
                            dispatchToChildren(ev, downEvent);
                            downEvent.recycle();
                        } else {
                            dispatchToChildren(ev);
                        }
                        // 拦截结束，重置状态
                        wasIntercepting = false;
                        cancelDispatched = false;
                        break;
                    }
                // Other actions, such as secondary pointer events, are left unhandled.
                default:
                    return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * obtainNoHistory then setAction
     */
    private MotionEvent obtainWithAction(MotionEvent ev, int action) {
        // The returned copy belongs to the caller, which must recycle it.
        MotionEvent obtainNoHistory = MotionEvent.obtainNoHistory(ev);
        obtainNoHistory.setAction(action);
        return obtainNoHistory;
    }

    /**
     * Tries children from the last added to the first, giving the event to the first child whose
     * hit rectangle holds the event's point in this layout's coordinates. Any post events go to
     * that child before the event itself, each copy shifted into the child's coordinates; e.g. a
     * child at left 50, top 20 receives (80, 30) as (30, 10). Stops once a child consumes any of
     * them; the passed events stay owned by the caller.
     */
    private void dispatchToChildren(MotionEvent event, MotionEvent... postEvents) {
        if (event == null) {
            return;
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            Rect rect = new Rect();
            child.getHitRect(rect);
            MotionEvent oldEvent = MotionEvent.obtainNoHistory(event);
            int x = (int) oldEvent.getX();
            int y = (int) oldEvent.getY();

            boolean consumed = false;
            if (rect.contains(x, y)) {
                boolean isPostEventConsumed = false;
                float offsetX = -child.getLeft();
                float offsetY = -child.getTop();
                if (postEvents != null) {
                    for (MotionEvent postEvent : postEvents) {
                        if (postEvent != null) {
                            MotionEvent newEvent = MotionEvent.obtainNoHistory(postEvent);
                            newEvent.offsetLocation(offsetX, offsetY);
                            isPostEventConsumed |= child.dispatchTouchEvent(newEvent);
                            newEvent.recycle();
                        }
                    }
                }
                oldEvent.offsetLocation(offsetX, offsetY);
                consumed = isPostEventConsumed | child.dispatchTouchEvent(oldEvent);
            }
            oldEvent.recycle();
            if (consumed) {
                break;
            }
        }
    }

    /**
     * onInterceptCheck is asked with isMoving false and zero offsets on a down, and with the
     * offset from touchDownPoint on each move.
     */
    public interface ScrollInterceptionListener {
        //是否拦截Scroll事件
        //isMoving:是否Move到这一步
        boolean onInterceptCheck(MotionEvent event, boolean isMoving, float diffX, float diffY);

        void onActionDown(MotionEvent ev);

        void onActionUp(MotionEvent ev);

        void onScrollDelta(MotionEvent ev, float dx, float dy);
    }
}
