/*
 * Home feed scroll container built on NestedScrollView that tracks a layout state (0, 1, 2) and a
 * scroll-activity state (0, 1, 3). Every real move through scrollTo or onOverScrolled re-derives
 * the layout state: reaching the bottom sets 2 and marks the box shown, and landing in the band
 * just above the bottom while the box is shown sets 1; 0 comes only from an outside setState call.
 * Nested scroll, fling and touch handlers read the layout state and an optional ScrollGuard to
 * decide who consumes movement. A scroller obtained by reflection runs flings, and computeScroll
 * ends them.
 */
package com.baidu.searchbox.home.feed.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.ui.KeyInterceptor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HomeScrollView extends NestedScrollView implements KeyInterceptor {
    private static final String TAG = "HomeScrollView";
    /**
     * Only stored and returned through setLayouted and isLayouted; nothing in this class reads it.
     */
    private boolean layouted;

    /**
     * Layout state: 2 is set whenever a move leaves the view unable to scroll further down, 1 when
     * a move lands inside the box band (see isAtBoxBoundary) while boxShown is true, and 0 only
     * through an outside setState call.
     */
    private int mState = 0;
    /**
     * Set by entering state 2, cleared by state 0 and kept through state 1; it gates the switch to
     * state 1 and is the only part of the layout state saved with the instance state.
     */
    private boolean boxShown;
    /**
     * Height in pixels of the band just above the bottom scroll position; zero disables the band
     * and the box edge, and makes fling fall back to the superclass.
     */
    private int boxHeight;

    /**
     * Scroll activity: 1 is set by nested pre-scroll and touch interception, 3 by fling, and 0
     * when a nested scroll stops or a finger lifts while at 1, or when a fling's scroller
     * finishes.
     */
    private int mScrollState = 0;

    /**
     * Obtained lazily in dispatchTouchEvent and recycled on detach; onNestedPreScroll also reads
     * it in the middle of a gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Vertical speed in pixels per second, capped at mMaxFlingVelocity and negated, so a finger
     * moving toward the bottom of the screen gives a negative value.
     */
    private float yVelocity;
    /**
     * Cached result of getScroller; stays null until the reflective lookup succeeds.
     */
    private ScrollerCompat mScroller;
    /**
     * Set once installScrollerProxy has wrapped the scroller, so any later call returns at once.
     */
    private boolean scrollerProxied = false;

    private final int mMaxFlingVelocity;


    private ScrollGuard scrollActionListener;
    private StateChangeListener stateListener;

    private ScrollChangeListener scrollListener;


    public HomeScrollView(Context context) {
        this(context, null);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (SearchBoxApp.GLOBAL_DEBUG) {
            // Debug builds only: wraps the scroller so each of its calls is logged with a caller
            // name.
            installScrollerProxy();
        }

        final ViewConfiguration configuration = ViewConfiguration.get(context);

        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Starts boxHeight from the float-tab dimension resource; setBoxHeight can replace it later.
     */
    private void init() {
        boxHeight = getResources().getDimensionPixelSize(R.dimen.home_feed_float_tab_height);
        Log.d(TAG, "boxHeight = " + boxHeight);
    }

    /**
     * Takes vertical movement before the nested child sees it. In state 0, or whenever dy is
     * positive, the whole dy scrolls this view. Otherwise, in state 1 or in state 2 with a box,
     * the view moves but never above getBoxScrollY: by the full dy when the target's Boolean tag
     * is true or absent, by half of dy when the tag is false and the view is short of the bottom,
     * or straight to getBoxScrollY when the tag is false, the view is at the bottom and the finger
     * moves down faster than a quarter of the maximum fling speed.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A refusing guard in state 0 returns before anything is written to consumed, so the child
        // gets all of dy.
        if (mState == 0 && scrollActionListener != null && !scrollActionListener.canScroll()) {
            return;
        }
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onNestedPreScroll dy = " + dy + " consumed = " + consumed[1]);
        }

        ScrollerCompat scroller = getScroller();

        // An active drag stops any running fling animation before this view moves.
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }

        boolean secondVersion = true;
        // When set, the target's tag must be a Boolean; a tag of any other type throws
        // ClassCastException here.
        if (target.getTag() != null) {
            secondVersion = (boolean) target.getTag();
        }

        int oldY = getScrollY();
        float ration = 1.0f;
        // Upward content movement (dy > 0), or any move in state 0, goes straight through scrollBy
        // without the box clamp.
        if (dy > 0 || mState == 0) {
            setScrollState(1);
            scrollBy(0, (int) (dy * ration));
        } else if (mState == 1 || (mState == 2 && boxHeight > 0)) {
            boolean scrollBoxStatus = false;
            boolean rollTop = false;
            if (secondVersion) {
                scrollBoxStatus = true;
            } else {
                // Tag false and not yet at the bottom: the view moves at half rate.
                if (oldY < computeVerticalScrollRange() - computeVerticalScrollExtent()) {
                    ration = 0.5f;
                    scrollBoxStatus = true;
                } else {
                    // Tag false and at the bottom: the live gesture speed decides whether to jump
                    // back to the box edge.
                    velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    yVelocity = -velocityTracker.getYVelocity();
                    if (SearchBoxApp.GLOBAL_DEBUG) {
                        Log.d(TAG, "onNestedPreScroll mYVel = " + yVelocity);
                    }
                    if (-yVelocity > mMaxFlingVelocity / 4) {
                        rollTop = true;
                        scrollBoxStatus = true;
                    }
                }
            }

            if (scrollBoxStatus) {
                int newAboveY = getBoxScrollY();
                setScrollState(1);
                if (rollTop) {
                    scrollTo(0, newAboveY);
                } else {
                    // Clamps upward movement at the box edge. Example: range 1000 and boxHeight
                    // 100 give a box edge of 900; with oldY 950, dy -40 and ratio 0.5 the target
                    // is max(930, 900) = 930, so the view moves by -20 and reports -10 as
                    // consumed.
                    scrollTo(0, (int) Math.max(oldY + dy * ration, newAboveY));
                }
            }
        }
        // 按比例上报已消耗的滚动距离
        consumed[1] = (int) (ration * (getScrollY() - oldY));
    }

    /**
     * Refuses a nested scroll while this view's own nested scrolling is disabled, and otherwise
     * defers to the superclass.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (!isNestedScrollingEnabled()) {
            return false;
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    /**
     * Sets the layout state and notifies the state listener on every call, even when the value is
     * unchanged; 2 marks the box shown, 0 clears it, and any other value leaves boxShown as it is.
     */
    public void setState(int state) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "changeState " + state);
        }
        mState = state;
        if (mState == 2) {
            boxShown = true;
        } else if (mState == 0) {
            boxShown = false;
        }

        notifyStateChanged(state);
    }

    private void notifyStateChanged(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public int getCurrentState() {
        return mState;
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * Scroll left over by the child moves this view only in state 0, with no guard or a guard that
     * allows it; in states 1 and 2 it is dropped.
     */
    @Override
    public void onNestedScroll(final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onNestedScroll dyUnconsumed = " + dyUnconsumed + " dyConsumed = " + dyConsumed);
        }

        if (mState == 0
                && (scrollActionListener == null
                || scrollActionListener.canScroll())) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onNestedFling velocityY = " + velocityY + " consumed = " + consumed);
        }

        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Decides whether this view flings before the child does. In state 0 a refusing guard blocks
     * the fling. State 1 skips any fling with negative velocity, and state 2 flings only when
     * velocity is at most minus a tenth of the maximum: with a maximum of 8000, a velocity of -500
     * is skipped and -900 flings. Only a fling started in state 0 returns true, so in states 1 and
     * 2 the child is told the fling is still unconsumed.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean success = false;
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onNestedPreFling velocityY = " + velocityY + " mState = " + mState);
        }
        if (mState != 0
                || scrollActionListener == null
                || scrollActionListener.canScroll()) {

            if (mState != 1 || !(velocityY < 0)) {
                if (mState != 2 || !(-velocityY < mMaxFlingVelocity / 10)) {
                    fling((int) velocityY);
                    success = mState == 0 ? true : false;
                }
            }
        }
        return success;
    }

    /**
     * With a nonzero boxHeight the scroller is flung directly. In state 2 it is bounded below by
     * the box edge, so the fling cannot carry past that edge toward the top; otherwise it is
     * bounded below by 0. In every case it is bounded above by the scroll range. With boxHeight 0
     * the superclass fling runs instead.
     */
    @Override
    public void fling(int velocityY) {
        if (boxHeight != 0) {
            if (getChildCount() > 0) {
                ScrollerCompat scroller = getScroller();
                if (scroller != null) {
                    if (mState == 2) {
                        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0,
                                Math.max(0, getBoxScrollY()),
                                Math.max(0, computeVerticalScrollRange() - computeVerticalScrollExtent()),
                                0, 0);
                    } else {
                        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0,
                                0,
                                Math.max(0, computeVerticalScrollRange() - computeVerticalScrollExtent()),
                                0, 0);
                    }
                    // Schedules the next frame so that computeScroll advances the fling.
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
        } else {
            super.fling(velocityY);
        }
        // Scroll state becomes 3 in every branch; computeScroll sets it back to 0 once the
        // scroller reports finished.
        setScrollState(3);
    }

    /**
     * Reads NestedScrollView's private mScroller field by reflection and caches it. When the field
     * is missing, access is denied or the value is of another type, it returns null and the next
     * call tries again.
     */
    private ScrollerCompat getScroller() {
        if (mScroller != null) {
            return mScroller;
        } else {
            try {
                Field field = NestedScrollView.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                Object scroller = field.get(this);
                if (scroller instanceof ScrollerCompat) {
                    mScroller = (ScrollerCompat) scroller;
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return mScroller;
        }
    }

    /**
     * Returns true only when the view is already at its top and cannot scroll up any further.
     */
    @Override
    public boolean handleBackPressed() {
        return !ViewCompat.canScrollVertically(this, -1);
    }

    /**
     * Runs the state checks and the position listener only when the scroll position really
     * changed, so clamped or repeated calls stay silent.
     */
    @Override
    public void scrollTo(int x, int y) {
        int oldX = getScrollX();
        int oldY = getScrollY();

        super.scrollTo(x, y);

        int deltaX = getScrollX() - oldX;
        int deltaY = getScrollY() - oldY;
        if (deltaX != 0 || deltaY != 0) {
            // This is checked before the bottom test. At the very bottom isAtBoxBoundary is false,
            // and inside the band the view can still scroll down, so at most one of the two
            // switches applies to a given position.
            if (mState != 1 && isAtBoxBoundary() && boxShown) {
                setState(1);
            }

            if (mState != 2 && !ViewCompat.canScrollVertically(this, 1)) {
                setState(2);
            }

            if (scrollListener != null) {
                scrollListener.onScrolled(getScrollX(), getScrollY(), oldX, oldY);
            }
        }
    }


    /**
     * Saves boxShown as 1 or 0 around the superclass state; mState and the scroll state are not
     * saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        HomeScrollViewSavedState savedState = new HomeScrollViewSavedState(superState);
        savedState.showBox = boxShown ? 1 : 0;

        return savedState;
    }

    /**
     * Expects the HomeScrollViewSavedState produced above, and any other Parcelable fails the
     * cast. boxShown is restored before the superclass restores its own state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        HomeScrollViewSavedState savedState = (HomeScrollViewSavedState) state;
        boxShown = (savedState.showBox == 1) ? true : false;
        super.onRestoreInstanceState(savedState.superState);
    }


    /**
     * Repeats the scrollTo state checks for moves the superclass applies here, which do not pass
     * through this class's scrollTo.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        int oldX = getScrollX();
        int oldY = getScrollY();

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        int deltaX = getScrollX() - oldX;
        int deltaY = getScrollY() - oldY;
        if (deltaX != 0 || deltaY != 0) {
            if (mState != 1 && isAtBoxBoundary() && boxShown) {
                setState(1);
            }

            if (mState != 2 && !ViewCompat.canScrollVertically(this, 1)) {
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    Log.d(TAG, "mState = " + mState);
                }
                setState(2);
            }

            if (scrollListener != null) {
                scrollListener.onScrolled(getScrollX(), getScrollY(), oldX, oldY);
            }
        }
    }

    /**
     * Left empty so that a child gaining focus does not make the superclass scroll it into view.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
    }

    /**
     * Outside state 0 the vertical axis is always reported as in use, on top of whatever the
     * superclass tracks.
     */
    @Override
    public int getNestedScrollAxes() {
        int nestedScrollAxes = super.getNestedScrollAxes();
        if (mState != 0) {
            nestedScrollAxes |= ViewCompat.SCROLL_AXIS_VERTICAL;
        }
        return nestedScrollAxes;
    }

    /**
     * Ends a drag in scroll state 1; a fling in state 3 is left for computeScroll to clear.
     */
    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (getScrollState() == 1) {
            setScrollState(0);
        }
    }

    /**
     * Outside state 0, or when the guard refuses, the event is not passed to the superclass and
     * false is returned, so this view does no touch scrolling of its own.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        if (mState == 0
                && (scrollActionListener == null
                || scrollActionListener.canScroll())) {

            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d(TAG, "onTouchEvent ev.x = " + ev.getX() + " ev.y = " + ev.getY());
            }
            consumed = super.onTouchEvent(ev);

            // Lifting the finger ends scroll state 1; if the lift started a fling, the state is
            // already 3 and stays.
            if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_UP) {
                if (getScrollState() == 1) {
                    setScrollState(0);
                }
            }
        }

        return consumed;
    }

    public void setOnHomeScrollActionListener(ScrollGuard listener) {
        scrollActionListener = listener;
    }

    /**
     * Feeds every event, including those the children go on to handle, to the velocity tracker
     * before normal dispatch. On lift or cancel the final speed is stored in yVelocity and the
     * tracker is cleared for the next gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "dispatchTouchEvent ev = " + ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
            yVelocity = -velocityTracker.getYVelocity();
            velocityTracker.clear();
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Releases the tracker; the next dispatched event obtains a fresh one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * A finger going down stops any running fling. When the superclass wants to intercept, scroll
     * state becomes 1 even if the returned result is false. Interception is reported only in state
     * 0, with no guard or a guard that allows it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            ScrollerCompat scroller = getScroller();
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
        }
        boolean consumed = super.onInterceptTouchEvent(ev);
        if (consumed) {
            setScrollState(1);
        }
        return (mState == 0
                && (scrollActionListener == null
                || scrollActionListener.canScroll())) && consumed;
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        scrollListener = listener;
    }

    /**
     * Replaces the resource height; 0 turns off the box band, the box edge and the custom fling.
     */
    public void setBoxHeight(int height) {
        boxHeight = height;
    }

    /**
     * True when the offset lies strictly inside the last boxHeight pixels before the bottom.
     * Example: range 1000 and boxHeight 100 give true for offsets 900 to 998, while 999 and 1000
     * give false. It is always false when range is 0 or not larger than boxHeight.
     */
    public boolean isAtBoxBoundary() {
        int oldY = computeVerticalScrollOffset();
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        return range != 0 && boxHeight > 0 && (range > boxHeight && oldY < range - 1 && oldY > range - boxHeight - 1);
    }

    /**
     * Scroll Y of the box edge, computed as range minus boxHeight (1000 - 100 = 900). Returns 0
     * when there is no box or the range is not larger than boxHeight.
     */
    public int getBoxScrollY() {
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        return (range != 0 && boxHeight > 0 && range > boxHeight) ? (range - boxHeight) : 0;
    }

    public int getScrollRange() {
        return computeVerticalScrollRange() - computeVerticalScrollExtent();
    }


    public boolean isLayouted() {
        return layouted;
    }

    public void setLayouted(boolean layouted) {
        this.layouted = layouted;
    }


    /**
     * Lets the superclass advance the scroller first, then compares the result against the
     * position before the step.
     */
    @Override
    public void computeScroll() {
        int oldY = getScrollY();

        super.computeScroll();

        ScrollerCompat scroller = getScroller();
        if (scroller != null) {
            // The scroller is still running but its current Y equals the old position: a fling is
            // aborted, and any other animation gets another frame.
            if (oldY == scroller.getCurrY() && !scroller.isFinished()) {
                if (mScrollState == 3) {
                    scroller.abortAnimation();
                } else {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            if (mScrollState == 3) {
                // A fling ends early once the scroller is overscrolled or the old position already
                // equals its final Y; a finished scroller returns the scroll state to 0.
                if (scroller.isOverScrolled()
                        || oldY == scroller.getFinalY() && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (scroller.isFinished()) {
                    setScrollState(0);
                }
            }
        }
    }

    /**
     * Replaces the scroller's private mImpl with a dynamic proxy of
     * ScrollerCompat$ScrollerCompatImpl that forwards each call to the original implementation and
     * logs it. When there is no scroller, or any reflective step fails, the stack trace is printed
     * and scrollerProxied stays false.
     */
    private void installScrollerProxy() {
        if (scrollerProxied) {
            return;
        }
        ScrollerCompat scroller = getScroller();
        if (scroller != null) {
            try {
                Field scrollerField = ScrollerCompat.class.getDeclaredField("mImpl");
                scrollerField.setAccessible(true);
                Object scrollerImpl = scrollerField.get(scroller);
                Class<?> scrollImplClass = Class.forName("android.support.v4.widget.ScrollerCompat$ScrollerCompatImpl");
                scrollerField.set(scroller, Proxy.newProxyInstance(scrollerImpl.getClass().getClassLoader(),
                        new Class<?>[]{scrollImplClass}, new ScrollerInvocationHandler(scrollerImpl)));
                scrollerProxied = true;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Notifies the listener with the old and new values only on an actual change, so repeated
     * calls with the same state are silent.
     */
    public void setScrollState(int state) {
        if (mScrollState != state) {
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d(TAG, Thread.currentThread().getStackTrace()[3].getMethodName() + " setScrollState " + mScrollState + " to " + state);
            }
            int oldState = mScrollState;
            mScrollState = state;

            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(oldState, state);
            }
        }
    }

    public String getCaller() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    public int getScrollState() {
        return mScrollState;
    }

    /**
     * In state 0, with the scroll past boxTopY, smooth-scrolls toward the full scroll range, which
     * the smooth scroll clamps to the bottom. In state 1, below the box edge, it smooth-scrolls to
     * the edge plus boxHeight, which is the bottom: with range 1000 and boxHeight 100, an offset
     * of 950 scrolls to 1000. In every other case nothing moves.
     */
    public void scrollToBoxEdge(int boxTopY) {
        if (getScrollY() > boxTopY && getCurrentState() == 0) {
            smoothScrollTo(0, computeVerticalScrollRange());
        } else if (mState == 1) {
            int oldY = getScrollY();
            int newY = getBoxScrollY();
            if (oldY > newY) {
                smoothScrollTo(0, newY + boxHeight);
            }
        }
    }

    /**
     * Measures the child against the parent's own height spec, less padding, margins and
     * heightUsed, so the child's layout height is honoured within the parent; the superclass
     * measures the child's height unconstrained.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight()
                        + lp.leftMargin + lp.rightMargin
                        + widthUsed, lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                        + heightUsed, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Receives position changes from scrollTo and onOverScrolled, and scroll-state changes among
     * 0, 1 and 3.
     */
    public interface ScrollChangeListener {
        void onScrolled(int newX, int newY, int oldX, int oldY);

        void onScrollStateChanged(int oldState, int newState);
    }

    /**
     * Consulted only in layout state 0; returning false there blocks touch scrolling,
     * interception, leftover nested scroll, nested pre-scroll and pre-fling.
     */
    public interface ScrollGuard {
        boolean canScroll();
    }

    /**
     * Parcels showBox first and superState second; both reading constructors follow the same
     * order.
     */
    static class HomeScrollViewSavedState implements Parcelable {
        public static final Parcelable.ClassLoaderCreator<HomeScrollViewSavedState> CREATOR = new SavedStateCreator();
        public int showBox;
        public Parcelable superState;

        HomeScrollViewSavedState(Parcelable superState) {
            this.superState = superState;
        }

        /**
         * Reads the nested state with a null class loader; the loader-aware constructor below is
         * used when the framework supplies a loader.
         */
        public HomeScrollViewSavedState(Parcel in) {
            showBox = in.readInt();
            superState = in.readParcelable(null);
        }

        public HomeScrollViewSavedState(Parcel in, ClassLoader loader) {
            showBox = in.readInt();
            superState = in.readParcelable(loader);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(showBox);
            dest.writeParcelable(superState, flags);
        }

        @Override
        public String toString() {
            return "HomeScrollViewSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " showBox=" + showBox
                    + "}";
        }
    }

    /**
     * Receives every setState call with the layout state 0, 1 or 2.
     */
    public interface StateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * Forwards each scroller call to the real implementation and logs the method, its result and a
     * caller name taken from stack index 6. An exception thrown by the target reaches the proxy's
     * caller as an InvocationTargetException wrapped in an UndeclaredThrowableException.
     */
    private static class ScrollerInvocationHandler implements InvocationHandler {
        Object target;

        ScrollerInvocationHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            Object ret = method.invoke(target, args);
            Log.d(TAG, Thread.currentThread().getStackTrace()[6].getMethodName() + " call scroller " + method.getName() + " ret = " + ret);
            return ret;
        }
    }
}
