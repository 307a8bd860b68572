/*
 * Vertical adapter list that scrolls, flings and clicks by touch, with a selector drawn under or
 * over the children. onInterceptTouchEvent and onTouchEvent share mTouchMode, mDownY and mLastY: a
 * down records the start point, and once the finger has moved past the touch slop the list takes
 * the gesture and scrolls by each move's delta. On up, a tap posts a TapPressRunnable that wraps a
 * PerformClick, and a fast release starts an OverScroller fling that computeScroll plays frame by
 * frame. Every scroll goes through scrollTo, which clamps it to between 0 and the content height
 * minus the view height. onLayout lets the subclass place the children, then clears mDataChanged
 * and clamps the scroll again.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A vertically scrolling list of adapter items: touch scrolling and flinging, tap to click with a
 * pressed look, and a selector drawn over the pressed item. Subclasses place the children in
 * {@link #layoutChildren()} and report the content height.
 */
public abstract class BdAbsListView extends BdAdapterView<ListAdapter> {

    /** Set when the adapter data changed since the last layout; a pending click is then dropped. */
    boolean mDataChanged;
    /** -1 while no touch is going on, 0 after a touch down, 1 while scrolling. */
    int mTouchMode = -1;
    /** True while the children are drawn from their caches during a scroll. */
    boolean childrenCachingActive;

    /**
     * Registered as a drawable callback to this view, so that verifyDrawable accepts its
     * invalidations.
     */
    private Drawable mSelector;
    private boolean mDrawSelectorOnTop;
    /**
     * Bounds of the pressed child, in the children's coordinates. It is set on a touch down and
     * emptied by resetPressedState, and while it is empty no selector is drawn.
     */
    private final Rect mSelectorRect = new Rect();
    /** Extra padding of the list's content, added to the view padding. */
    final Rect mListPadding = new Rect();
    private boolean mEdgeGlowTopEnabled = true;
    private boolean mSmoothScrollbarEnabled = true;

    /**
     * Drives both flings and smoothScrollToPosition; computeScroll reads it on each animation
     * frame.
     */
    private final OverScroller mScroller;
    /**
     * Obtained at the first touch event and recycled when a gesture ends with up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    /**
     * mDownY is the origin for the slop test, and mLastY is the previous y, so each move scrolls
     * only by its own delta.
     */
    private float mDownY;
    private float mLastY;
    /**
     * Adapter position of the child under the last down, or -1 when no child was hit.
     */
    private int mMotionPosition = -1;

    /** Runs the click of one position, if the adapter still holds it. */
    class PerformClick implements Runnable {
        final int position;
        final View child;

        PerformClick(int position, View child) {
            this.position = position;
            this.child = child;
        }

        @Override
        public void run() {
            ListAdapter adapter = getAdapter();
            // The click may run some time after the tap. It is dropped if the data has changed, if
            // the position is past the adapter's end, or if the child is no longer attached to
            // this list, so that a different item is never clicked.
            if (!mDataChanged && adapter != null && position < adapter.getCount()
                    && child.getParent() == BdAbsListView.this) {
                performItemClick(child, position, adapter.getItemId(position));
            }
        }
    }

    public BdAbsListView(Context context) {
        this(context, null);
    }

    public BdAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip their own draw pass by default; it is turned on here so that the scroll
        // bar and edge effects are drawn.
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(true);
        ViewConfiguration config = ViewConfiguration.get(context);
        // Slop and fling limits come from the system and are scaled for the screen density.
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        mMaxFling = config.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
    }

    /** Places the children for the current adapter and scroll position. */
    protected abstract void layoutChildren();

    /** The height of all items, with the list padding. */
    protected abstract int getContentHeight();

    /** The adapter position of a child, or -1. */
    protected abstract int getPositionOfChild(View child);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children are placed first, so that getContentHeight and the clamp below see the new
        // items.
        layoutChildren();
        // A PerformClick that runs after this layout may click again, as long as its child and
        // position still hold.
        mDataChanged = false;
        // Re-clamps in case the content shrank: with a height of 800, a scroll of 1200 becomes 200
        // once the content falls from 2000 to 1000.
        scrollTo(0, clampScroll(getScrollY()));
    }

    public void setSelector(Drawable selector) {
        // Detaches the old selector so that it no longer invalidates this view.
        if (mSelector != null) {
            mSelector.setCallback(null);
        }
        mSelector = selector;
        if (selector != null) {
            selector.setCallback(this);
        }
        invalidate();
    }

    public void setDrawSelectorOnTop(boolean onTop) {
        mDrawSelectorOnTop = onTop;
    }

    /** Adds these amounts to each side of the content; negative values pull the items outward. */
    public void setListPadding(int left, int top, int right, int bottom) {
        mListPadding.set(left, top, right, bottom);
        requestLayout();
    }

    /**
     * With true the scroll bar follows the content in pixels; with false it moves in whole items,
     * which suits rows of one height.
     */
    public void setSmoothScrollbarEnabled(boolean enabled) {
        mSmoothScrollbarEnabled = enabled;
    }

    public void setEdgeGlowTopEnabled(boolean enabled) {
        mEdgeGlowTopEnabled = enabled;
        // With OVER_SCROLL_IF_CONTENT_SCROLLS, the edge glow shows only when the content is taller
        // than the view.
        setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mSelector || super.verifyDrawable(who);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // By default the selector is painted behind the children; with on-top set, it is painted
        // after them.
        if (!mDrawSelectorOnTop) {
            drawSelector(canvas);
        }
        super.dispatchDraw(canvas);
        if (mDrawSelectorOnTop) {
            drawSelector(canvas);
        }
    }

    private void drawSelector(Canvas canvas) {
        if (mSelector != null && !mSelectorRect.isEmpty()) {
            mSelector.setBounds(mSelectorRect);
            mSelector.draw(canvas);
        }
    }

    /** Clears the pressed look of the list and its selector. */
    void resetPressedState() {
        // Only the list's own pressed state is cleared here; clearPressedChildren also unpresses
        // each child.
        setPressed(false);
        mSelectorRect.setEmpty();
        mMotionPosition = -1;
        invalidate();
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        // The override adds nothing but makes the method reachable from other classes of this
        // package, as Java allows for protected members.
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    private int maxScroll() {
        // For example, content of 2000 in a view of 800 allows scrolling up to 1200; content
        // shorter than the view allows 0.
        return Math.max(0, getContentHeight() - getHeight());
    }

    private int clampScroll(int y) {
        return Math.max(0, Math.min(y, maxScroll()));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Touch moves, fling frames, smooth scrolls and setSelection all pass through here, so a
        // fling's overshoot is also cut off at the ends.
        super.scrollTo(x, clampScroll(y));
    }

    @Override
    protected int computeVerticalScrollRange() {
        int range = Math.max(getContentHeight(), getHeight());
        // In item mode the range is 100 units per item: 10 items give 1000.
        return mSmoothScrollbarEnabled ? range : itemCount() * 100;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        if (mSmoothScrollbarEnabled || getContentHeight() <= 0) {
            return getScrollY();
        }
        // With 10 items, content of 2000 and a scroll of 500, the offset is 500*1000/2000 = 250 of
        // 1000. The long product keeps scrollY*count*100 from overflowing an int.
        return (int) ((long) getScrollY() * itemCount() * 100 / getContentHeight());
    }

    @Override
    protected int computeVerticalScrollExtent() {
        if (mSmoothScrollbarEnabled || getContentHeight() <= 0) {
            return getHeight();
        }
        // Same scaling as the offset: a view height of 800 gives 800*1000/2000 = 400 of 1000.
        return (int) ((long) getHeight() * itemCount() * 100 / getContentHeight());
    }

    private int itemCount() {
        ListAdapter adapter = getAdapter();
        // At least 1, so the item-mode range is never zero, even with no adapter or an empty one.
        return Math.max(1, adapter != null ? adapter.getCount() : 0);
    }

    @Override
    public void computeScroll() {
        // Returns true while a fling or smooth scroll is running; each frame applies the new y and
        // asks for the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** Scrolls smoothly until the position is at the top. */
    public void smoothScrollToPosition(int position) {
        View child = findChildOfPosition(position);
        // Only children that are currently laid out can be found; any other position scrolls to
        // the top. Subtracting both paddings puts the item just under the padding instead of under
        // the view's top edge.
        int target = child != null ? child.getTop() - mListPadding.top - getPaddingTop() : 0;
        // Stops any running fling first, so that two animations do not fight over the scroll.
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, clampScroll(target) - getScrollY(), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        View child = findChildOfPosition(position);
        // Same target as the smooth scroll, applied at once after stopping any fling.
        scrollTo(0, child != null ? child.getTop() - mListPadding.top - getPaddingTop() : 0);
    }

    View findChildOfPosition(int position) {
        // Linear search over the attached children; it returns null for positions that are not
        // laid out.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPositionOfChild(child) == position) {
                return child;
            }
        }
        return null;
    }

    private View findChildAt(float x, float y) {
        // Adds the scroll to turn a point in view space into the children's coordinates; walking
        // backwards lets the child drawn last win where children overlap.
        int sx = (int) x + getScrollX();
        int sy = (int) y + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (sx >= child.getLeft() && sx < child.getRight() && sy >= child.getTop() && sy < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // The down is recorded but not taken, so children still receive it.
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mTouchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the slop the gesture becomes a scroll, and returning true takes it away
                // from the children.
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mTouchMode = 1;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch down stops a running fling at once.
                mScroller.forceFinished(true);
                mDownY = mLastY = ev.getY();
                mTouchMode = 0;
                View child = findChildAt(ev.getX(), ev.getY());
                mMotionPosition = child != null ? getPositionOfChild(child) : -1;
                // Only enabled positions get the pressed look and the selector.
                if (child != null && isEnabledPosition(mMotionPosition)) {
                    child.setPressed(true);
                    setPressed(true);
                    mSelectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    invalidate();
                }
                // Returning true on down makes this view receive the rest of the gesture.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                // This runs once per gesture: the pressed look is dropped, and the children switch
                // to cached drawing for the scroll unless that is already active.
                if (mTouchMode == 0 && Math.abs(y - mDownY) > mTouchSlop) {
                    mTouchMode = 1;
                    clearPressedChildren();
                    if (!childrenCachingActive) {
                        childrenCachingActive = true;
                        setChildrenDrawnWithCacheEnabled(true);
                    }
                }
                if (mTouchMode == 1) {
                    // A finger moving up increases the scroll: with mLastY 500 and y 480, the
                    // scroll grows by 20.
                    scrollTo(0, getScrollY() + (int) (mLastY - y));
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // A tap is a gesture that never passed the slop and started on an enabled item.
                // The click is delayed by the pressed-state duration so that the pressed look is
                // visible first.
                if (mTouchMode == 0 && mMotionPosition >= 0 && isEnabledPosition(mMotionPosition)) {
                    View child = findChildOfPosition(mMotionPosition);
                    if (child != null) {
                        postDelayed(new TapPressRunnable(this, child, new PerformClick(mMotionPosition, child)),
                                ViewConfiguration.getPressedStateDuration());
                    }
                } else {
                    // Velocity is in px/s, capped at the maximum fling. It is negated because an
                    // upward finger gives a negative velocity while the scroll must grow; the
                    // fling is bounded to 0..maxScroll.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFling) {
                        mScroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScroll());
                        postInvalidateOnAnimation();
                    }
                    clearPressedChildren();
                    mTouchMode = -1;
                }
                post(new DrawingCacheClearer(this));
                recycleTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                clearPressedChildren();
                mTouchMode = -1;
                post(new DrawingCacheClearer(this));
                recycleTracker();
                return true;
            default:
                // Other actions, such as extra pointers, are still consumed.
                return true;
        }
    }

    private boolean isEnabledPosition(int position) {
        ListAdapter adapter = getAdapter();
        // False with no adapter, a negative or out-of-range position, or an item the adapter marks
        // as disabled.
        return adapter != null && position >= 0 && position < adapter.getCount() && adapter.isEnabled(position);
    }

    private void clearPressedChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
        resetPressedState();
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
