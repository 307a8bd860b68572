/*
 * Lays out every adapter item on each layout pass, column by column. Headers and footers are
 * folded in by wrapping the adapter in a HeaderFooterListAdapter once any exist. A change to the
 * adapter, its data or the fixed views sets mDataChanged and requests a layout. layoutChildren
 * then removes all children and asks the adapter for each position again, offering the old view of
 * the same position and type as convertView. It measures and places each view and records the
 * content height. The column settings are fields that subclasses such as the two-column list set
 * directly.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A list with header and footer views around the adapter's items. Items are placed in columns, each
 * new item under the shortest column; headers and footers take the full width. With one column it
 * is a plain vertical list.
 */
public class BdListView extends BdAbsListView {

    /** A header or footer view with the data that getItem returns for it. */
    public static class ListItemEntry {
        /**
         * The header or footer view itself, stored as given.
         */
        public View view;
        public Object data;
        /**
         * Set to true for every entry added through addFixedView.
         */
        public boolean isSelectable;
    }

    /**
     * Header entries in the order added; handed, together with mFooters, to each
     * HeaderFooterListAdapter that setAdapter creates.
     */
    private final ArrayList<ListItemEntry> mHeaders = new ArrayList<ListItemEntry>();
    private final ArrayList<ListItemEntry> mFooters = new ArrayList<ListItemEntry>();

    /**
     * Either the adapter given to setAdapter or, once any header or footer exists, the wrapper
     * around it; getAdapter returns this.
     */
    private ListAdapter mAdapter;
    /**
     * Any data change, including invalidation, just marks the data changed and requests a full
     * layout.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Values below 1 are treated as 1 in layoutChildren.
     */
    int mColumnCount = 1;
    int mColumnPaddingLeft;
    int mColumnPaddingRight;
    /**
     * Gap between neighbouring columns, in pixels; full-width items ignore it.
     */
    int mHorizontalSpacing;

    /** The child shown for each adapter position, in position order. */
    private final ArrayList<View> mPositionViews = new ArrayList<View>();
    /**
     * The view type each view in mPositionViews had; a kept view is offered for reuse only when
     * the type at its position is unchanged.
     */
    private final ArrayList<Integer> mPositionTypes = new ArrayList<Integer>();
    /**
     * Adapter of the last layout pass; kept views are reused only when the adapter is the same
     * object.
     */
    private ListAdapter mKeptAdapter;
    /**
     * Bottom of the tallest column plus bottom padding, computed by layoutChildren and returned by
     * getContentHeight.
     */
    private int mContentHeight;

    public BdListView(Context context) {
        this(context, null);
    }

    public BdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        addFixedView(mHeaders, view);
    }

    public void addFooterView(View view) {
        addFixedView(mFooters, view);
    }

    private void addFixedView(ArrayList<ListItemEntry> list, View view) {
        ListItemEntry entry = new ListItemEntry();
        entry.view = view;
        entry.isSelectable = true;
        list.add(entry);
        // A plain adapter is wrapped again through setAdapter so the new fixed view appears; an
        // adapter that is already a HeaderFooterListAdapter is kept and only a new layout is
        // requested.
        if (mAdapter != null && !(mAdapter instanceof HeaderFooterListAdapter)) {
            setAdapter(mAdapter);
        } else if (mAdapter != null) {
            mDataChanged = true;
            requestLayout();
        }
    }

    public int getHeaderViewsCount() {
        return mHeaders.size();
    }

    public int getFooterViewsCount() {
        return mFooters.size();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        // Wrapping happens only while at least one header or footer exists; with neither, the
        // adapter is used as given.
        if (adapter != null && (mHeaders.size() > 0 || mFooters.size() > 0)) {
            adapter = new HeaderFooterListAdapter(mHeaders, mFooters, adapter);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // Set even when the adapter is null, so the next layout removes all children.
        mDataChanged = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the view's own size is set here; children are measured one by one in
        // layoutChildren.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void layoutChildren() {
        final ListAdapter adapter = mAdapter;
        final int count = adapter != null ? adapter.getCount() : 0;
        // Copies are taken because the live lists are cleared and refilled below; the copies
        // supply the convertView candidates.
        ArrayList<View> old = new ArrayList<View>(mPositionViews);
        ArrayList<Integer> oldTypes = new ArrayList<Integer>(mPositionTypes);
        final boolean sameAdapter = adapter == mKeptAdapter;
        mKeptAdapter = adapter;
        mPositionTypes.clear();
        mPositionViews.clear();
        // Every child is detached on each pass and reattached in position order.
        removeAllViewsInLayout();

        final int left = getPaddingLeft() + mListPadding.left;
        final int right = getWidth() - getPaddingRight() - mListPadding.right;
        final int top = getPaddingTop() + mListPadding.top;
        final int columns = Math.max(1, mColumnCount);
        final int columnsLeft = left + mColumnPaddingLeft;
        final int columnsWidth = right - mColumnPaddingRight - columnsLeft;
        // Example: columnsWidth 700, two columns and spacing 20 give (700 - 20) / 2 = 340; a
        // negative result becomes 0.
        final int columnWidth = Math.max(0, (columnsWidth - mHorizontalSpacing * (columns - 1)) / columns);
        int[] columnBottoms = new int[columns];
        // Every column starts at the top inner edge.
        java.util.Arrays.fill(columnBottoms, top);

        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            // A view is reused only for the same adapter, a non-negative type, a position that
            // existed last time and the same type there; otherwise the adapter gets null.
            View convert = sameAdapter && type >= 0 && position < old.size() && position < oldTypes.size()
                    && oldTypes.get(position) == type ? old.get(position) : null;
            View child = adapter.getView(position, convert, this);
            mPositionViews.add(child);
            mPositionTypes.add(type);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, lp, true);

            // Items of view type -2 span from left to right instead of taking one column.
            boolean fullWidth = adapter.getItemViewType(position) == -2;
            int width = fullWidth ? right - left : columnWidth;
            // MATCH_PARENT and WRAP_CONTENT are negative, so both measure with an unspecified
            // height and the child picks its own; only a fixed height is forced.
            int heightSpec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = child.getMeasuredHeight();

            if (fullWidth) {
                // A full-width item starts below the tallest column, and all columns then continue
                // below it: with bottoms 500 and 800 and a 200-high item, it spans 800 to 1000 and
                // both bottoms become 1000.
                int bottom = max(columnBottoms);
                child.layout(left, bottom, right, bottom + height);
                java.util.Arrays.fill(columnBottoms, bottom + height);
            } else {
                int column = shortest(columnBottoms);
                // Example: with columnWidth 340 and spacing 20, column 1 starts at columnsLeft +
                // 360.
                int x = columnsLeft + column * (columnWidth + mHorizontalSpacing);
                int y = columnBottoms[column];
                child.layout(x, y, x + columnWidth, y + height);
                columnBottoms[column] = y + height;
            }
        }
        // With no items every column is still at top, so the height is just the padding.
        mContentHeight = max(columnBottoms) + mListPadding.bottom + getPaddingBottom();
        invalidate();
    }

    private static int shortest(int[] bottoms) {
        // Ties go to the lower index because the comparison is strict: bottoms 300 and 300 give
        // column 0.
        int column = 0;
        for (int i = 1; i < bottoms.length; i++) {
            if (bottoms[i] < bottoms[column]) {
                column = i;
            }
        }
        return column;
    }

    private static int max(int[] values) {
        // The array always holds at least one value here, since layoutChildren makes at least one
        // column.
        int max = values[0];
        for (int v : values) {
            max = Math.max(max, v);
        }
        return max;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentHeight() {
        return mContentHeight;
    }

    @Override
    protected int getPositionOfChild(View child) {
        // Returns -1 for a view that was not placed in the last layout.
        return mPositionViews.indexOf(child);
    }

    /** Forgets the views kept for reuse, so the next layout asks the adapter for new ones. */
    void clearKeptViews() {
        // With no old views, the next pass offers no convertView for any position, whatever
        // mPositionTypes still holds.
        mPositionViews.clear();
        mDataChanged = true;
        requestLayout();
    }
}
