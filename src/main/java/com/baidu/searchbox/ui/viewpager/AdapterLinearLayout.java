package com.baidu.searchbox.ui.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A row (or column) of views made by an adapter, without scrolling. A tap on a child selects it
 * and tells the {@link ItemClickListener}; a pressed child is highlighted after the tap timeout,
 * like a list row.
 */
public class AdapterLinearLayout extends LinearLayout {

    /** Gets a tap on a child. */
    public interface ItemClickListener {
        void onItemClick(AdapterLinearLayout parent, View view, int position);
    }

    /** A task tied to the child position that was touched. */
    abstract class PositionedTask implements Runnable {
        private int position;

        void setPosition(int position) {
            this.position = position;
        }

        int getPosition() {
            return position;
        }
    }

    private BaseAdapter adapter;

    ItemClickListener itemClickListener;

    /** Set while the press highlight waits for the tap timeout. */
    boolean pressPending;

    private int selectedPosition = -1;

    private int touchPosition = -1;

    private int space;

    /** Whether a tap marks the tapped child as selected. */
    boolean selectable = true;

    /** Thickness of the divider drawn in the gap between children; 0 draws none. */
    private int dividerSize;

    private final GestureDetector gestureDetector;

    private final PressRunnable pressRunnable;

    private final ResetRunnable resetRunnable;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public AdapterLinearLayout(Context context) {
        this(context, null);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureForwarder(this));
        pressRunnable = new PressRunnable(this);
        resetRunnable = new ResetRunnable(this);
    }

    /** Shows the adapter's views as children, rebuilding them whenever its data changes. */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        populate();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /** Sets the gap in pixels between children. */
    public void setSpace(int space) {
        this.space = space;
        populate();
    }

    /**
     * Sets the divider between children: a gap of this many pixels, painted with the divider
     * drawable when there is one.
     */
    public void setDividerSize(int size) {
        dividerSize = size;
        setSpace(size);
    }

    /** With false, a tap only tells the listener; the selection changes through setSelectedPosition. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable divider = getDividerDrawable();
        if (divider == null || dividerSize <= 0) {
            return;
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getOrientation() == HORIZONTAL) {
                divider.setBounds(child.getLeft() - dividerSize, getPaddingTop(), child.getLeft(),
                        getHeight() - getPaddingBottom());
            } else {
                divider.setBounds(getPaddingLeft(), child.getTop() - dividerSize,
                        getWidth() - getPaddingRight(), child.getTop());
            }
            divider.draw(canvas);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            LinearLayout.LayoutParams lp = generateDefaultLayoutParams();
            if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            }
            if (i > 0 && space > 0) {
                if (getOrientation() == HORIZONTAL) {
                    lp.leftMargin = space;
                } else {
                    lp.topMargin = space;
                }
            }
            addView(child, lp);
            child.setSelected(i == selectedPosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Marks the child at the position as selected and the others as not. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Shows the tapped child as selected. The selected position itself changes only through
     * {@link #setSelectedPosition}, so a listener can still tell a tap on another child.
     */
    void selectPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /** Highlights the child at the position as pressed; -1 clears it. */
    void setPressedPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(i == position);
        }
    }

    /** Drops a pending press highlight. */
    void reset() {
        removeCallbacks(pressRunnable);
        pressPending = false;
        touchPosition = -1;
    }

    private int pointToPosition(float x, float y) {
        Rect frame = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains((int) x, (int) y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(resetRunnable, ViewConfiguration.getPressedStateDuration());
        }
        return true;
    }

    /** A finger went down: remembers the child and highlights it after the tap timeout. */
    boolean onDown(MotionEvent e) {
        removeCallbacks(resetRunnable);
        touchPosition = pointToPosition(e.getX(), e.getY());
        if (touchPosition >= 0) {
            pressRunnable.setPosition(touchPosition);
            pressPending = true;
            postDelayed(pressRunnable, ViewConfiguration.getTapTimeout());
        }
        return true;
    }

    /** A tap: selects the touched child and tells the listener. */
    boolean onSingleTapUp(MotionEvent e) {
        int position = touchPosition;
        if (position < 0 || position >= getChildCount()) {
            return false;
        }
        if (pressPending) {
            removeCallbacks(pressRunnable);
            pressPending = false;
            setPressedPosition(position);
        }
        post(new ItemClickRunnable(this, position, getChildAt(position)));
        return true;
    }
}
