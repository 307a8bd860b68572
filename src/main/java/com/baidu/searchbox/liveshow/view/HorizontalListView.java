/*
 * Shows adapter items in one sideways-scrolling row, creating child views only for the visible
 * span and reusing those that scroll off. Drags move the target offset mNextX and flings start a
 * Scroller; onLayout then clamps the target, drops children that left the view, adds new ones at
 * either end and places the row, repeating while a fling runs. The two view indices and
 * mDisplayOffset describe the children and must change together.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's views out in one row and scrolls sideways by drag and fling. The
 * top bar shows the room's viewers in it; a tap reports the item to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /** Told when scrolling starts and stops. */
    public interface OnScrollStateChangedListener {
        /** The states of the list's scrolling. */
        enum ScrollState {
            SCROLL_STATE_IDLE,
            SCROLL_STATE_TOUCH_SCROLL,
            SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    protected ListAdapter mAdapter;
    final GestureDetector mGestureDetector;
    /**
     * onLayout reads and clears this flag; while set, the next layout drops every child and binds
     * them again at the current offset.
     */
    boolean mDataChanged = false;
    boolean mDataNotified = false;

    private final Scroller mScroller;
    private final DataSetObserver mDataObserver = new HorizontalDataObserver(this);
    /**
     * Views removed off either end wait here and go to getView as the convert view; poll gives
     * null when empty, so the adapter creates one.
     */
    private final Queue<View> mRecycled = new LinkedList<View>();
    private int mCurrentX;
    private int mNextX;
    /**
     * Stays at Integer.MAX_VALUE until the last adapter item has been added, so until then
     * scrolling right is unbounded.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Adapter position just left of the first child; -1 means the first child is position 0.
     */
    private int mLeftViewIndex = -1;
    /**
     * Adapter position of the next child to add on the right, one past the last child.
     */
    private int mRightViewIndex = 0;
    /**
     * Left edge of the first child in view coordinates; it grows as children leave on the left and
     * shrinks as they are added there.
     */
    private int mDisplayOffset = 0;
    private int mDividerWidth = 0;
    private boolean mGradientEnabled = false;
    private OnScrollStateChangedListener mScrollListener;
    private OnScrollStateChangedListener.ScrollState mScrollState =
            OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureHandler());
        setOnTouchListener(new GestureTouchListener(this));
        setHorizontalFadingEdgeEnabled(false);
    }

    /** Space in pixels between two items. */
    public void setDividerWidth(int width) {
        mDividerWidth = width;
        requestLayout();
    }

    /** Fades the left edge while the first item is scrolled away. */
    public void setGradientEnable(boolean enable) {
        if (mGradientEnabled != enable) {
            mGradientEnabled = enable;
            setHorizontalFadingEdgeEnabled(enable);
            invalidate();
        }
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return mGradientEnabled && mCurrentX > 0 ? 1f : 0f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 0f;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return mLeftViewIndex + 1;
    }

    /** Forgets measured bounds so the next layout measures the data again. */
    void clearState() {
        mMaxX = Integer.MAX_VALUE;
    }

    /** Returns to the start of the list and drops all children. */
    synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector gets the events through GestureTouchListener.
        boolean handled = super.dispatchTouchEvent(ev);
        // On lift with no fling running the scroll ends as idle; a fling begun by this gesture
        // keeps state FLING until onLayout sees the scroller finish.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        return handled;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // Keeps the scroll position but binds every child again.
            int oldX = mCurrentX;
            reset();
            // reset zeroed mNextX, so the old offset becomes the target and the refill adds items
            // from position 0 until they reach past oldX plus the width.
            mNextX = oldX;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // The target is clamped to 0 and mMaxX, and reaching either bound stops a fling.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // dx is how far children move: from mCurrentX 100 to mNextX 130 it is -30, shifting the
        // row 30 pixels left.
        int dx = mCurrentX - mNextX;
        // Removal runs first so its views are in mRecycled for the fill; both test child positions
        // from before this shift plus dx.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        // While the scroller has not finished, LayoutRunnable is posted for another pass; once it
        // has, a fling state turns idle.
        if (!mScroller.isFinished()) {
            post(new LayoutRunnable(this));
        } else if (mScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void fillList(int dx) {
        int edge = 0;
        // getChildAt returns null when there are no children, so both fills then start from edge
        // 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight() + mDividerWidth;
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft() - mDividerWidth;
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRecycled.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth() + mDividerWidth;
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // mMaxX becomes the scroll at which the last item's right edge meets the view's:
                // five 100-pixel items with divider 10 in a 300-pixel view from offset 0 give 0 +
                // 550 - 10 - 300 = 240; a narrower row gives 0.
                mMaxX = Math.max(0, mCurrentX + rightEdge - mDividerWidth - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRecycled.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth() + mDividerWidth;
            mLeftViewIndex--;
            // The first child's edge moves left by the added width, so positionItems starts the
            // row at the new child.
            mDisplayOffset -= child.getMeasuredWidth() + mDividerWidth;
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge would be at or left of 0 after the shift is dropped, and the
        // next one becomes first.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth() + mDividerWidth;
            mRecycled.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A child whose left edge would be at or past the width is dropped, and mRightViewIndex
        // steps back so it is added again when scrolled into view.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRecycled.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Children are placed from the first child's edge, each after the previous plus the
            // divider, all from top 0.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width + mDividerWidth;
            }
        }
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(state);
            }
        }
    }

    /** Turns drags, flings and taps into scrolling and item clicks. */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, which scrolls toward later
                // items.
                mNextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
            synchronized (HorizontalListView.this) {
                // Velocity is negated because a leftward fling moves the offset right; the bounds
                // are 0 and mMaxX.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The hit test uses the children's laid-out bounds in this view's coordinates; the
                // tapped child's adapter position is its index past mLeftViewIndex + 1.
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    int position = mLeftViewIndex + 1 + i;
                    OnItemClickListener listener = getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(HorizontalListView.this, child, position,
                                mAdapter.getItemId(position));
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
