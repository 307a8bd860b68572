package com.baidu.searchbox.ui.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * A strip of adapter views, horizontal (orientation 1) or vertical (orientation 2), that the user
 * drags; when it comes to rest the item in the middle is selected. The wheel views of the date
 * and time pickers are built on it.
 */
public class BdGallery extends BdAdapterView<SpinnerAdapter> {

    /** Told when the strip has come to rest on an item. */
    public interface OnSelectionSettledListener {
        void onSelectionSettled(BdGallery gallery);
    }

    /** Orientation value for a horizontal strip. */
    public static final int HORIZONTAL = 1;

    /** Orientation value for a vertical strip. */
    public static final int VERTICAL = 2;

    private static final int SETTLE_DURATION = 200;

    private SpinnerAdapter mAdapter;

    private int mOrientation = HORIZONTAL;

    private int mGravity = Gravity.CENTER;

    private boolean mSlotInCenter;

    private float mUnselectedAlpha = 1.0f;

    /** The item size along the strip, taken from the first child. */
    private int mItemSize;

    /** How far the strip is moved, in pixels along it; the selected item is at -offset / size. */
    private int mOffset;

    private float mLastTouch;

    private boolean mDragging;

    private final Scroller mScroller;

    private OnSelectionSettledListener mSettledListener;

    /** While set, selection changes are not reported; cleared by the reset task. */
    boolean suppressSelectionChanged;

    /** Set when a settle must still be reported once scrolling stops. */
    private boolean mDeferredSettle;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public BdGallery(Context context) {
        this(context, null);
    }

    public BdGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mSelectedPosition = adapter != null && adapter.getCount() > 0 ? 0 : -1;
        mOffset = 0;
        populate();
    }

    private void populate() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
            if (mSelectedPosition >= mAdapter.getCount()) {
                setSelection(mAdapter.getCount() - 1);
            }
        }
        requestLayout();
        invalidate();
    }

    public void setOnSelectionSettledListener(OnSelectionSettledListener listener) {
        mSettledListener = listener;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return mOrientation;
    }

    /** How the items sit across the strip. */
    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    /** Whether the selected item sits in the middle rather than at the start. */
    public void setSlotInCenter(boolean slotInCenter) {
        mSlotInCenter = slotInCenter;
        requestLayout();
    }

    /** The alpha of the items other than the selected one. */
    public void setUnselectedAlpha(float alpha) {
        mUnselectedAlpha = alpha;
        invalidate();
    }

    /** The coordinate along the strip where the selected item sits. */
    protected int getCenterOfGallery() {
        if (mOrientation == HORIZONTAL) {
            return mSlotInCenter ? (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft()
                    : getPaddingLeft() + mItemSize / 2;
        }
        return mSlotInCenter ? (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop()
                : getPaddingTop() + mItemSize / 2;
    }

    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        mScroller.forceFinished(true);
        mSelectedPosition = position;
        mOffset = -position * Math.max(mItemSize, 1);
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return mSelectedPosition >= 0 && mSelectedPosition < getChildCount() ? getChildAt(mSelectedPosition) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        mItemSize = mOrientation == HORIZONTAL ? maxWidth : maxHeight;
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mSelectedPosition >= 0 && !mDragging && mScroller.isFinished()) {
            mOffset = -mSelectedPosition * Math.max(mItemSize, 1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int center = getCenterOfGallery();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mOrientation == HORIZONTAL) {
                int left = center - mItemSize / 2 + i * mItemSize + mOffset;
                int top = crossStart(h, getHeight(), getPaddingTop(), getPaddingBottom(), Gravity.VERTICAL_GRAVITY_MASK);
                child.layout(left + (mItemSize - w) / 2, top, left + (mItemSize - w) / 2 + w, top + h);
            } else {
                int top = center - mItemSize / 2 + i * mItemSize + mOffset;
                int left = crossStart(w, getWidth(), getPaddingLeft(), getPaddingRight(), Gravity.HORIZONTAL_GRAVITY_MASK);
                child.layout(left, top + (mItemSize - h) / 2, left + w, top + (mItemSize - h) / 2 + h);
            }
            child.setAlpha(i == mSelectedPosition ? 1.0f : mUnselectedAlpha);
        }
    }

    private int crossStart(int size, int total, int padStart, int padEnd, int mask) {
        int g = mGravity & mask;
        if (g == Gravity.TOP || g == Gravity.LEFT) {
            return padStart;
        }
        if (g == Gravity.BOTTOM || g == Gravity.RIGHT) {
            return total - padEnd - size;
        }
        return padStart + (total - padStart - padEnd - size) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = mOrientation == HORIZONTAL ? event.getX() : event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastTouch = pos;
                mDragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy((int) (pos - mLastTouch));
                mLastTouch = pos;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(int delta) {
        int max = 0;
        int min = -(Math.max(getChildCount() - 1, 0)) * Math.max(mItemSize, 1);
        mOffset = Math.max(min, Math.min(max, mOffset + delta));
        int position = Math.round(-mOffset / (float) Math.max(mItemSize, 1));
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
        }
        requestLayout();
        invalidate();
    }

    /** Scrolls to the nearest item and reports it when the strip stops. */
    private void settle() {
        int size = Math.max(mItemSize, 1);
        int position = Math.max(0, Math.min(Math.round(-mOffset / (float) size), getChildCount() - 1));
        mSelectedPosition = position;
        int target = -position * size;
        mDeferredSettle = true;
        mScroller.startScroll(mOffset, 0, target - mOffset, 0, SETTLE_DURATION);
        postOnAnimation(mSettleStep);
    }

    /** Moves the strip one frame toward its resting place, then has the settle reported. */
    private final Runnable mSettleStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                mOffset = mScroller.getCurrX();
                requestLayout();
                postOnAnimation(this);
            } else if (mDeferredSettle) {
                post(new GalleryStartTask(BdGallery.this));
            }
        }
    };

    /** Reports the settled selection, once the settle animation has ended. */
    void performDeferredAction() {
        if (!mDeferredSettle) {
            return;
        }
        mDeferredSettle = false;
        suppressSelectionChanged = true;
        post(new GalleryResetTask(this));
    }

    /** Reports the selection to the listeners; subclasses add their feedback. */
    protected void onItemSelected() {
        if (suppressSelectionChanged) {
            return;
        }
        fireOnSelected();
        if (mSettledListener != null) {
            mSettledListener.onSelectionSettled(this);
        }
    }
}
