/*
 * Wraps the adapter in FooterAdapter when footers exist, and lets it pass through unchanged
 * otherwise. The wrapper pads the items to whole rows and then gives each footer a row of its own,
 * in the row's first cell. The row arithmetic uses the column count saved by setNumColumns.
 * Footers added after setAdapter are only counted if setAdapter is called again, because the
 * wrapping choice is made there.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid that can end with footer views, each taking a whole row, after the adapter's items.
 */
public class BdHeaderFooterGridView extends GridView {

    private final java.util.List<View> mFooters = new java.util.ArrayList<View>();

    private int mColumns;

    public BdHeaderFooterGridView(Context context) {
        super(context);
    }

    public BdHeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a view below the items; call before setAdapter. */
    public void addFooterView(View view) {
        mFooters.add(view);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Clamped to at least 1 so the row arithmetic below never divides by zero or by a negative
        // count.
        mColumns = Math.max(1, numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null || mFooters.isEmpty() ? adapter : new FooterAdapter(adapter));
    }

    /** The items, padded to whole rows, then each footer followed by empty cells. */
    private final class FooterAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        FooterAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Passes the inner adapter's changes on so the grid counts its cells again.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int itemCells() {
            int count = mAdapter.getCount();
            // Rounds up to whole rows: 7 items in 3 columns take 9 cells.
            return (count + mColumns - 1) / mColumns * mColumns;
        }

        @Override
        public int getCount() {
            // With 7 items, 3 columns and 2 footers, that is 9 + 6 = 15 cells.
            return itemCells() + mFooters.size() * mColumns;
        }

        @Override
        public Object getItem(int position) {
            // Padding and footer cells have no item behind them, so they give null here, -1 as
            // their id, and false from isEnabled.
            return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mAdapter.getCount() && mAdapter.isEnabled(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Footer views and blank cells are not item views, so view recycling is switched off
            // for every cell. Item views are also built with a null convertView.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getView(position, null, parent);
            }
            // With 7 items in 3 columns, positions 7 and 8 are negative here and become blanks.
            // Position 9 (cell 0) shows footer 0, position 12 (cell 3) shows footer 1, and 10, 11,
            // 13 and 14 are blanks.
            int footerCell = position - itemCells();
            if (footerCell >= 0 && footerCell % mColumns == 0) {
                View footer = mFooters.get(footerCell / mColumns);
                // A view can have only one parent, so the footer is taken out of any other group
                // before the grid adds it.
                if (footer.getParent() instanceof ViewGroup && footer.getParent() != parent) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                return footer;
            }
            // An invisible view still takes up its cell's space, which keeps the footer alone in
            // its row.
            View empty = new View(parent.getContext());
            empty.setVisibility(View.INVISIBLE);
            return empty;
        }
    }
}
