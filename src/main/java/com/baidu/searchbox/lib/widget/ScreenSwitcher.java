/*
 * A horizontal pager that places its children side by side, with screenHorizontalMargin between
 * them, and switches between them by scrolling the container itself. onInterceptTouchEvent decides
 * when a drag starts, using the touch slop and the interception mode, and sets touchState to
 * SCROLLING. onTouchEvent then moves a target offset, mTouchX, and computeScroll eases the real
 * scroll position toward it each frame. On release, the target screen comes from the scroll
 * position and the fling speed. animateToScreen starts a Scroller animation, records pendingScreen
 * and notifies the listener at once. computeScroll sets currentScreen and drops the child drawing
 * caches when the animation ends.
 */
package com.baidu.searchbox.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可左右滑动切换子屏的容器
 */
public class ScreenSwitcher extends ViewGroup {
    public final static int INTERCEPTION_MODE_EITHER_X_Y = 0;
    public final static int INTERCEPTION_MODE_ONLY_X = 1;

    /**
     * A negative constant chosen so that exp(t / decayConstant) is 0.75 when t is 0.016 seconds;
     * computeScroll uses it as the fraction of the gap to close.
     */
    private final static float decayConstant = (float) (0.016 / Math.log(0.75));

    /**
     * Holds TouchState.RESTING or TouchState.SCROLLING.
     */
    private int touchState = 0;
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * Seconds, taken from System.nanoTime, when the scroll target last moved.
     */
    private float lastScrollTime;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMaximumVelocity;
    /**
     * Scroll x that dragging aims for; computeScroll moves the real scroll x toward it.
     */
    private float mTouchX;
    private boolean mFirstLayout = true;
    private int currentScreen = 0;

    private boolean longPressPending;
    /**
     * Screen that a running animation is heading to, or -1 when none is pending.
     */
    private int pendingScreen = -1;

    private int screenHorizontalMargin = 0;

    private int interceptionMode = INTERCEPTION_MODE_ONLY_X;

    public interface ScreenChangedListener {
        /**
         * @param oldScreen -1 for initial screen
         * @param newScreen newly activated screen
         */
        void onCurrentScreenChanged(int oldScreen, int newScreen);
    }

    private ScreenChangedListener screenChangedListener;

    public ScreenSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScreenSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenSwitcher(Context context) {
        super(context);
        init();
    }

    private void init() {
        Context context = getContext();
        // With tension 0 the interpolator is a cubic ease-out with no overshoot.
        mScroller = new Scroller(context, new OvershootInterpolator2());
        currentScreen = 0;

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());

        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setScreenHorizaontalMargin(int screenHorizaontalMargin) {
        this.screenHorizontalMargin = screenHorizaontalMargin;

    }

    public void removePage() {
        removeViewAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;

        final int count = getChildCount();
        // GONE children take no slot; width 300 with margin 20 puts the children at lefts 0, 320
        // and 640.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth + screenHorizontalMargin;
            }
        }

        // Jumps to the current screen on the first layout, or when the bounds change, so that a
        // screen set before layout becomes visible.
        if (mFirstLayout || changed) {
            if (count > 0) {
                scrollTo(getChildAt(currentScreen).getLeft(), 0);
            }
            mFirstLayout = false;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child gets the container's own specs, so each screen is measured to the same
            // size as the pager.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running animation so the finger takes over from there.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = ev.getX();
                if (touchState == TouchState.SCROLLING) {
                    enableChildrenCache(currentScreen - 1, currentScreen + 1);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == TouchState.SCROLLING) {
                    final float x = ev.getX();
                    // deltaX is positive when the finger moves left, which moves the content
                    // toward later screens.
                    float deltaX = mLastMotionX - x;

                    mLastMotionX = x;

                    if (deltaX < 0) {
                        if (mTouchX > 0) {
                            // Clamps the target at the left edge: mTouchX 30 and deltaX -50 adds
                            // -30, giving 0.
                            mTouchX += Math.max(-mTouchX, deltaX);
                            lastScrollTime = System.nanoTime() / 1000000000f;
                            invalidate();
                        }
                    } else if (deltaX > 0) {
                        // Space left before the last child's right edge reaches the view's right
                        // edge: a last right of 940, mTouchX 600 and width 300 leave 40.
                        final float availableToScroll = getChildAt(getChildCount() - 1).getRight() - mTouchX
                                - getWidth();
                        if (availableToScroll > 0) {
                            mTouchX += Math.min(availableToScroll, deltaX);
                            lastScrollTime = System.nanoTime() / 1000000000f;
                            invalidate();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == TouchState.SCROLLING) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity in pixels per second, capped at the system's maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    final int screenWidth = getWidth() + screenHorizontalMargin;
                    // Rounds the scroll to the nearest screen: width 300 plus margin 20 gives 320,
                    // so scrollX 500 gives (500+160)/320 = 2 and scrolledPos 1.5625.
                    final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
                    final float scrolledPos = (float) getScrollX() / screenWidth;

                    // A rightward fling faster than 400 px/s goes back at least one screen: from
                    // screen 1 at scrollX 250, whichScreen is 1 and scrolledPos is 0.78, so the
                    // bound is 0 and the target is 0.
                    if (velocityX > 400 && currentScreen > 0) {
                        final int bound = scrolledPos <= whichScreen ? currentScreen - 1 : currentScreen;
                        animateToScreen(Math.min(whichScreen, bound), velocityX, true);
                    } else if (velocityX < -400 && currentScreen < getChildCount() - 1) {
                        final int bound = scrolledPos >= whichScreen ? currentScreen + 1 : currentScreen;
                        animateToScreen(Math.max(whichScreen, bound), velocityX, true);
                    } else {
                        // A slow release, or a fling with no screen in its direction, snaps to the
                        // nearest screen.
                        animateToScreen(whichScreen, 0, true);
                    }
                }

                // The state is reset and the tracker released after every up event, whether or not
                // a drag took place.
                touchState = TouchState.RESTING;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (touchState == TouchState.SCROLLING) {
                    final int screenWidth = getWidth() + screenHorizontalMargin;
                    final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
                    animateToScreen(whichScreen, 0, true);
                }
                touchState = TouchState.RESTING;
                recycleVelocityTracker();
                break;
        }

        // Every event is consumed, so the whole gesture stays with this view.
        return true;
    }

    private void trackVelocity(MotionEvent event) {
        // The tracker is created lazily and released on up or cancel, so each gesture starts with
        // fresh velocity data.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void enableChildrenCache(int fromScreen, int toScreen) {
        // Swaps and then clamps the range, so callers may pass neighbors outside 0..count-1, such
        // as -1 for screen 0.
        if (fromScreen > toScreen) {
            final int temp = fromScreen;
            fromScreen = toScreen;
            toScreen = temp;
        }

        final int start = Math.max(fromScreen, 0);
        final int end = Math.min(toScreen, getChildCount() - 1);

        for (int i = start; i <= end; i++) {
            final View layout = getChildAt(i);
            layout.setDrawingCacheEnabled(true);
        }
        setChildrenDrawnWithCacheEnabled(true);
    }

    private void clearChildrenCache() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View layout = getChildAt(i);
            layout.setDrawingCacheEnabled(false);
        }
        setChildrenDrawingCacheEnabled(false);
        setChildrenDrawnWithCacheEnabled(false);
    }

    private void snapToScreen(int whichScreen) {
        animateToScreen(whichScreen, 0, false);
    }

    private void animateToScreen(int whichScreen, int velocity, boolean settle) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

        enableChildrenCache(currentScreen, whichScreen);

        pendingScreen = whichScreen;
        final View focusedChild = getFocusedChild();
        if (focusedChild != null && whichScreen != currentScreen && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        // At least one screen is counted, so a snap back to the same screen still gets 300 ms; a
        // jump of two screens gets 450 ms.
        final int screenCount = Math.max(1, Math.abs(whichScreen - currentScreen));
        final int screenDelta = getChildAt(whichScreen).getLeft() - getScrollX();
        final int duration = (screenCount + 1) * 150;

        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        velocity = Math.abs(velocity);
        // Faster flings shorten the extra time but never go below the base: base 300 gives 420 ms
        // at 2500 px/s, 360 ms at 5000 px/s and 400 ms with no velocity.
        final int newDuration = velocity > 0 ? (int) (duration / (velocity / 2500f) * 0.4f + duration) : duration + 100;
        mScroller.startScroll(getScrollX(), 0, screenDelta, 0, newDuration);

        // The listener fires when the animation starts, while currentScreen still holds the old
        // screen; computeScroll updates it when the scroll ends.
        int adjustedPendingScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
        if (adjustedPendingScreen != currentScreen) {
            if (screenChangedListener != null) {
                screenChangedListener.onCurrentScreenChanged(currentScreen, adjustedPendingScreen);
            }
        }

        invalidate();
    }

    public void setInitialScreen(int whichScreen) {
        // Only clamps and records the screen; the scroll happens in onLayout's first pass. With no
        // children yet the result is 0.
        currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        if (screenChangedListener != null) {
            screenChangedListener.onCurrentScreenChanged(-1, currentScreen);
        }
    }

    /**
     * 设置当前screen显示为index指定的screen
     *
     * @param whichScreen 设置为第几个屏，从0开始
     * @param animate     是否使用动画来切换屏的显示
     * @param notify      是否通知lisener
     */
    public void setCurrentScreen(int whichScreen, boolean animate, boolean notify) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        if (animate) {
            // The animated path reports through animateToScreen, which does not read the notify
            // flag.
            snapToScreen(whichScreen);
        } else {
            whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
            boolean hasChanged = whichScreen != currentScreen;
            // The listener runs before currentScreen is updated, so a listener that calls
            // getCurrentScreenIndex still sees the old screen.
            scrollTo(getChildAt(whichScreen).getLeft(), 0);
            if (hasChanged) {
                if (screenChangedListener != null && notify) {
                    screenChangedListener.onCurrentScreenChanged(currentScreen, whichScreen);
                }
                currentScreen = whichScreen;
            }
        }

        invalidate();
    }

    public int getCurrentScreenIndex() {
        return currentScreen;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Keeps mTouchX in step with the animation, so a drag that catches a moving pager
            // starts from where it is.
            mTouchX = mScroller.getCurrX();
            lastScrollTime = System.nanoTime() / 1000000000f;
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (pendingScreen != -1) {
            // The animation has ended, so the pending screen becomes current and the drawing
            // caches are no longer needed.
            currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
            pendingScreen = -1;

            clearChildrenCache();
        } else if (touchState == TouchState.SCROLLING) {
            float now = System.nanoTime() / 1000000000f;
            float timePassed = now - lastScrollTime;
            // Eases toward the drag target by a time-based fraction of the gap; a 16 ms frame
            // moves 75 percent of it.
            float dtIntegral = (float) Math.exp(timePassed / decayConstant);

            float scrollDiff = (mTouchX - getScrollX());
            float delta = dtIntegral * scrollDiff;

            scrollTo((int) delta + getScrollX(), getScrollY());
            lastScrollTime = now;

            // Frames keep coming until the gap is within one pixel.
            if (scrollDiff > 1.0f || scrollDiff < -1.0f) {
                postInvalidate();
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        // Once a drag has started, move events are taken without checking the slop again.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TouchState.RESTING)) {
            return true;
        }

        trackVelocity(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                final float x = ev.getX();
                final float y = ev.getY();
                mLastMotionX = x;
                mLastMotionY = y;
                longPressPending = true;

                // Touching during a running animation grabs it at once, so a moving pager can be
                // caught mid-fling.
                touchState = mScroller.isFinished() ? TouchState.RESTING : TouchState.SCROLLING;

                if (touchState == TouchState.SCROLLING) {
                    requestParentDisallowInterceptTouchEvent();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                final float x1 = ev.getX();
                final float y1 = ev.getY();
                final int xDiff = (int) Math.abs(x1 - mLastMotionX);
                final int yDiff = (int) Math.abs(y1 - mLastMotionY);
                final boolean xMoved = isNeedInterceptTouchEvent(xDiff, yDiff);

                if (xMoved) {
                    touchState = TouchState.SCROLLING;
                    mLastMotionX = x1;
                    // The target starts at the current scroll, so the content does not jump when
                    // the drag begins.
                    mTouchX = getScrollX();
                    lastScrollTime = System.nanoTime() / 1000000000f;
                    enableChildrenCache(currentScreen - 1, currentScreen + 1);

                    if (longPressPending) {
                        longPressPending = false;
                        // Stops a child's long press from firing after the touch turned into a
                        // drag.
                        cancelLongPress();
                    }

                    requestParentDisallowInterceptTouchEvent();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                clearChildrenCache();
                touchState = TouchState.RESTING;
                longPressPending = false;
                recycleVelocityTracker();
                break;

        }

        // Returning true takes the rest of the gesture away from the children.
        return touchState != TouchState.RESTING;
    }

    private static class OvershootInterpolator2 implements Interpolator {
        private float tension = 0;

        public OvershootInterpolator2() {
        }

        @Override
        public float getInterpolation(float t) {
            // Computes (t-1)^3 + 1 when tension is 0: 0 at t=0, 1 at t=1, and 0.875 at t=0.5.
            t -= 1.0f;
            return t * t * ((tension + 1) * t + tension) + 1.0f;
        }
    }

    private class TouchState {
        public static final int RESTING = 0;
        public static final int SCROLLING = 1;
    }

    protected void requestParentDisallowInterceptTouchEvent() {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void setInterceptionMode(int mode) {
        interceptionMode = mode;
    }

    /**
     * With a slop of 8, ONLY_X accepts dx 12 with dy 5 but rejects dx 12 with dy 10, which
     * EITHER_X_Y accepts; an unknown mode never intercepts.
     */
    protected boolean isNeedInterceptTouchEvent(float dx, float dy) {

        boolean ret = false;
        final int touchSlop = mTouchSlop;

        if(interceptionMode == INTERCEPTION_MODE_EITHER_X_Y){
            ret = dx > touchSlop || dy > touchSlop;
        } else if (interceptionMode == INTERCEPTION_MODE_ONLY_X) {
            ret = dx > touchSlop && dy <= touchSlop;
        }

        return ret;
    }

    public void setScreenChangedListener(ScreenChangedListener listener) {
        this.screenChangedListener = listener;
    }
}
