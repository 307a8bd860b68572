/*
 * Lets a content child, found by the id refreshable_view, be dragged down to reveal a LoadingView
 * that this view creates and adds itself. The content then settles, resets or holds its place
 * according to the loading view's integer state. Touches go through onInterceptTouchEvent, which
 * claims a drag only when the content cannot scroll up, and then onTouchEvent, which turns finger
 * movement into moveByDrag and, on release, into onRelease. Every move ends in moveTarget, which
 * offsets the content, re-reads targetTop and passes the same offset to the loading view, so the
 * two stay in step. Callbacks from the loading view and calls such as finishRefresh, resetRefresh
 * and resetAfterRefresh move the content back through resetPosition.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;

public class LongPullToRefreshView extends ViewGroup implements HomeHeaderRefreshResultContainer.SizeChangedListener, LoadingView.StateChangeListener {

    /**
     * Mirrors mTarget.getTop() after each move; onLayout adds it to the content's top edge, so a
     * relayout during a drag keeps the pulled position.
     */
    int targetTop;
    private float minFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private PullDownRefreshListener refreshListener;
    private DispatchTouchEventListener dispatchTouchListener;
    private int mTouchSlop;
    protected View mTarget; // the content that gets pulled down
    private LoadingView loadingView;
    private boolean mIsBeingDragged;
    private float initialDownY;
    private float mLastMotionY;
    private ValueAnimator resetAnimator;
    private Object refreshSource;

    public Object getRefreshSource() {
        return refreshSource;
    }

    public void setRefreshSource(Object refreshSource) {
        this.refreshSource = refreshSource;
    }

    /**
     * Acts only in state 3, where the new height is passed to finishRefresh as its count: a
     * positive height shows a result, zero collapses the content.
     */
    public void onRefreshingHeightChanged(int newHeight) {
        if (loadingView.getState() == 3) {
            finishRefresh(newHeight);
        }
    }

    public void resetAfterRefresh(boolean isResultVisible, int validHeaderDataCount) {
        // Skipped when already in state 9 or 11, so repeated calls do not restart the reset
        // animation.
        if (loadingView.getState() != 9 && loadingView.getState() != 11) {
            loadingView.setState(11);
            resetPosition(true);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only entering state 3 is reported to the listener, as the start of a refresh.
        if (state == 3 && refreshListener != null) {
            refreshListener.onRefreshStart();
        }
    }

    @Override
    public void onShowStateChanged(boolean isShow) {
    }

    @Override
    public void onOffsetChanged(int offset) {
        // Size changes from the header result container move the content only while in state 8;
        // moveContent marks the move as a reset for the loading view.
        if (loadingView.getState() == 8) {
            if (FeedRuntime.GLOBAL_DEBUG) {
                Log.d("LongPullToRefreshView", "onRefreshResultSizeChanging height = " + offset);
            }
            moveContent(offset);
        }
    }

    public interface PullDownRefreshListener {
        void onRefreshStart();

        void onPullDownRefreshComplete();
    }

    public LongPullToRefreshView(Context context) {
        super(context);
        init();
    }

    public LongPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        loadingView = new LoadingView(getContext());
        // The loading view is added in the constructor, so children added afterwards, such as the
        // content view, sit above it in drawing order.
        addView(loadingView);
        loadingView.setOnStateChangeListener(this);
        loadingView.setHeaderRefreshResultSizeChangedListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Resolving the target here makes a layout without the refreshable_view child fail on the
        // first measure pass.
        ensureTarget();
        // Every child, whichever branch it takes, is measured at exactly the padded inner size.
        final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
        final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                if (childView == mTarget) {
                    mTarget.measure(width, height);
                } else if (childView == loadingView) {
                    loadingView.measure(width, height);
                } else {
                    childView.measure(width, height);
                }
            }
        }
    }

    public void setDispatchTouchEventListener(DispatchTouchEventListener dispatchTouchListener) {
        this.dispatchTouchListener = dispatchTouchListener;
    }

    public interface DispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener sees every event before normal dispatch, including ones this view later
        // intercepts, but cannot consume them.
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onDispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void ensureTarget() {
        if (mTarget == null) { //通过findviewbyid查找出来的，如果矫正的布局不把这个id带给它就崩了
            mTarget = findViewById(FeedResources.IdRes.refreshable_view);
            if (mTarget == null) {
                throw new IllegalStateException("you need add child with id \"refreshable_view\"");
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout work is bracketed by these start and end records on the feed config.
        FeedRuntime.getFeedContext().getFeedConfig().recordPullRefreshStart();
        ensureTarget(); //注意：布局时先取了子控件
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                if (childView == mTarget) {
                    // Only the content is shifted down by targetTop; the loading view and any
                    // other child fill the padded area unshifted.
                    mTarget.layout(left, top + targetTop, left + width - right, top + height - bottom + targetTop);
                } else if (childView == loadingView) {
                    loadingView.layout(left, top, left + width - right, top + height - bottom);
                } else {
                    childView.layout(left, top, left + width - right, top + height - bottom);
                }
            }
        }
        FeedRuntime.getFeedContext().getFeedConfig().recordPullRefreshEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the content can still scroll toward its top, events are left to it and no drag
        // starts.
        if (!canChildScrollUp()) {
            final int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mIsBeingDragged = false;
                    initialDownY = ev.getY();
                    mLastMotionY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float yDiff = ev.getY() - initialDownY;
                    // At rest only downward movement past the slop starts a drag; once pulled,
                    // movement either way counts so the user can push it back. Example with slop
                    // 8: yDiff -20 at targetTop 0 gives -20, no drag; at targetTop 50 it gives 20,
                    // a drag.
                    float preStart = targetTop > 0 ? Math.abs(yDiff) : yDiff;
                    if (preStart > mTouchSlop && !mIsBeingDragged) {
                        mIsBeingDragged = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    mIsBeingDragged = false;
                    break;
            }
            return mIsBeingDragged;
        }
        return false;
    }

    protected void resetPosition(boolean animate) {
        // Captures the start top and the distance to move up before any running animation is
        // cancelled, so the two never fight over the content.
        final float currentTargetOffsetTop = targetTop;
        final float scrollTo = getResetOffset();
        if (resetAnimator != null && resetAnimator.isRunning()) {
            resetAnimator.cancel();
            resetAnimator = null;
        }
        if (animate) {
            final float duration = 300;
            // The 300 ms animation runs 0 to 1 and hands the start top and distance to
            // PullRefreshUpdateListener; without animation the content jumps up by the whole
            // distance.
            resetAnimator = ValueAnimator.ofFloat(0, 1);
            resetAnimator.setDuration((long) duration);
            resetAnimator.addUpdateListener(new PullRefreshUpdateListener(this, currentTargetOffsetTop, scrollTo));
            resetAnimator.start();
        } else {
            moveContent((int) (-scrollTo));
        }
    }

    private float getResetOffset() {
        final int state = loadingView.getState();
        // Returns how far up to move. States 9 and 11 leave the state height visible, state 10 the
        // tip height; 3 and 8 leave the state height only if already pulled past it; any other
        // state collapses fully. Example in state 9 with state height 60: targetTop 200 gives 140,
        // ending at 60; targetTop 30 gives -30, moving the content down to 60.
        if (state == 9 || state == 11) {
            return targetTop - loadingView.getStateHeight();
        } else if (state == 10) {
            return targetTop - loadingView.getRefreshTipHeight();
        } else if (state == 3 || state == 8) {
            if (targetTop < loadingView.getStateHeight()) {
                return targetTop;
            } else {
                return targetTop - loadingView.getStateHeight();
            }
        } else {
            return targetTop;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        final int action = MotionEventCompat.getActionMasked(event);
        // While a reset animation runs, a move is turned into a copied cancel event for the
        // superclass so the drag cannot fight it; the copy is recycled because it was obtained.
        // Other actions are ignored and report handled.
        if (resetAnimator != null && resetAnimator.isRunning()) {
            if (action == MotionEvent.ACTION_MOVE) {
                event = MotionEvent.obtain(event);
                event.setAction(MotionEvent.ACTION_CANCEL);
                handled = super.onTouchEvent(event);
                event.recycle();
            }
        } else {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float velocityY = mVelocityTracker.getYVelocity();
                    // mLastMotionY is updated on every move, so ydiff is the step since the last
                    // event, not since the down; moveByDrag runs even before the drag flag is set.
                    final float ydiff = event.getY() - mLastMotionY;
                    mLastMotionY = event.getY();
                    if (ydiff > mTouchSlop && !mIsBeingDragged) {
                        mIsBeingDragged = true;
                    }
                    moveByDrag(ydiff);
                    break;
                }
                default:
                    // Both up and cancel end the drag and decide the final position in onRelease.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        mIsBeingDragged = false;
                        onRelease();
                    }
                    break;
            }
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    protected int moveByDrag(float offset) {
        // Dividing by 1.5 adds resistance before the loading view clamps the stretch. Example: a
        // 30 px finger step becomes 20 px before clamping.
        return moveTarget((int) loadingView.clampStretch(offset / 1.5f), false);
    }

    protected void onRelease() {
        final int state = loadingView.getState();
        if (FeedRuntime.GLOBAL_DEBUG) {
            Log.d("LoadingView", "onRelease state = " + state);
        }
        // The tracker is dropped at each release so the next gesture obtains a fresh one.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        switch (state) {
            case 2:
            case 9:
                settleRefreshing();
                break;
            default:
                resetPosition(true);
                break;
        }
    }

    private void settleRefreshing() {
        // The state is set first so getResetOffset reads the state-9 height.
        loadingView.setState(9);
        resetPosition(true);
    }

    /**
     * 告诉下拉刷新View刷新完毕.
     */
    public void finishRefresh(int validFeedItemCount) {
        // A positive count stores the result, enters state 8 and moves without animation; zero or
        // less returns to state 0 with an animated collapse. The listener is told in both cases.
        if (validFeedItemCount > 0) {
            loadingView.setRefreshResult(validFeedItemCount);
            loadingView.setState(8);
            resetPosition(false);
        } else {
            loadingView.setState(0);
            resetPosition(true);
        }
        if (refreshListener != null) {
            refreshListener.onPullDownRefreshComplete();
        }
    }

    public void resetRefresh() {
        // Dismisses any result, returns to state 0 and animates a full collapse.
        loadingView.dismissResult();
        loadingView.setState(0);
        resetPosition(true);
    }

    protected int moveContent(int offset) {
        // The reset path: the loading view is told the move is not a drag.
        return moveTarget(offset, true);
    }

    /**
     * @return left over offset
     */
    protected int moveTarget(int offset, boolean forReset) {
        int appliedOffset = offset;
        // Keeps the content from going above its rest position and returns what could not be
        // applied. Example: targetTop 20, offset -50 applies -20 and returns -30. With no target
        // or loading view nothing moves and the whole offset comes back.
        if (targetTop + offset < 0) { // not set moving below 0
            appliedOffset = -targetTop;
        }
        if (mTarget != null && loadingView != null) {
            mTarget.offsetTopAndBottom(appliedOffset);
            // targetTop is re-read from the child rather than summed, keeping it equal to the real
            // top.
            targetTop = mTarget.getTop();
            loadingView.applyOffset(appliedOffset, forReset);
            return offset - appliedOffset;
        }
        return offset;
    }

    protected int getCurrentTargetTop() {
        return targetTop;
    }

    protected boolean canChildScrollUp() {
        // True when the content can scroll further toward its top; mTarget must already be
        // resolved by a measure pass.
        return ViewCompat.canScrollVertically(mTarget, -1);
    }

    public void setOnRefreshListener(PullDownRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshViewLayout(int marginTop, int marginBottom) {
        if (loadingView != null) {
            loadingView.setRefreshIconTop(marginTop);
            loadingView.setTipViewBottomMargin(marginBottom);
        }
    }
}
