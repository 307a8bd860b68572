/*
 * Wraps a ListAdapter so that fixed header entries come first, the wrapped rows next and fixed
 * footer entries last, all in one position space. Each positional method subtracts the header
 * count, hands in-range positions to the wrapped adapter and indexes the footer list with the
 * remainder. So position p maps to headers[p], adapter[p - H] or footers[p - H - A]. The wrapped
 * adapter may be null, in which case only headers and footers count. Observers, filtering and
 * stable ids are delegated to the wrapped adapter when there is one.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.baidu.searchbox.discovery.picture.widget.BdListView.ListItemEntry;

import java.util.ArrayList;

public class HeaderFooterListAdapter implements Filterable, WrapperListAdapter {

    /**
     * Stands in for a null header or footer list. Being static, it is shared by every instance, so
     * nothing may be added to it.
     */
    static final ArrayList<ListItemEntry> EMPTY_LIST = new ArrayList<BdListView.ListItemEntry>();

    private final ListAdapter mAdapter;
    private final boolean adapterFilterable;

    /**
     * Held by reference rather than copied, so the header and footer counts follow any later
     * changes to the lists passed in.
     */
    ArrayList<ListItemEntry> headers;
    ArrayList<ListItemEntry> footers;

    /**
     * Computed once in the constructor, so later edits to the lists do not update it.
     */
    boolean allItemsSelectable;

    public HeaderFooterListAdapter(ArrayList<ListItemEntry> headers,
                                   ArrayList<ListItemEntry> footers, ListAdapter adapter) {

        mAdapter = adapter;
        adapterFilterable = adapter instanceof Filterable;

        if (headers == null) {
            this.headers = EMPTY_LIST;
        } else {
            this.headers = headers;
        }

        if (footers == null) {
            this.footers = EMPTY_LIST;
        } else {
            this.footers = footers;
        }

        allItemsSelectable = areAllSelectable(this.headers)
                && areAllSelectable(this.footers);
    }

    public int getHeadersCount() {
        return this.headers.size();
    }

    public int getFootersCount() {
        return this.footers.size();
    }

    @Override
    public boolean isEmpty() {
        // Only the wrapped rows count here, so an adapter with headers or footers but no rows
        // still reports empty.
        return (mAdapter == null || mAdapter.isEmpty());
    }

    /**
     * A null list counts as all selectable, and so does an empty one.
     */
    private boolean areAllSelectable(ArrayList<ListItemEntry> fixedViews) {
        if (fixedViews != null) {
            for (ListItemEntry entry : fixedViews) {
                if (!entry.isSelectable) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        // Example: 2 headers, 5 wrapped rows and 1 footer give 8; with a null adapter, the same
        // lists give 3.
        return (mAdapter != null) ? getFootersCount() + getHeadersCount()
                + mAdapter.getCount() : getFootersCount() + getHeadersCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With no wrapped adapter this is true even if a header or footer entry is not selectable.
        return mAdapter == null || allItemsSelectable && mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        // Header
        int numHeaders = getHeadersCount();
        if (position < numHeaders) {
            return this.headers.get(position).isSelectable;
        }

        // Adapter
        position -= numHeaders;
        // Example with 2 headers and 5 wrapped rows: position 1 reads header 1, position 4 becomes
        // wrapped row 2, and position 7 becomes footer 0.
        int adapterCount = 0;
        if (mAdapter != null) {
            adapterCount = mAdapter.getCount();
            if (position < adapterCount) {
                return mAdapter.isEnabled(position);
            }
        }

        // Footer (off-limits positions will throw an
        // IndexOutOfBoundsException)
        return this.footers.get(position - adapterCount).isSelectable;

    }

    /**
     * Uses the same mapping as isEnabled, returning the entry's data for headers and footers.
     */
    @Override
    public Object getItem(int position) {
        int numHeaders = getHeadersCount();
        if (position < numHeaders) {
            return this.headers.get(position).data;
        }

        // Adapter
        position -= numHeaders;
        int adapterCount = 0;
        if (mAdapter != null) {
            adapterCount = mAdapter.getCount();
            if (position < adapterCount) {
                return mAdapter.getItem(position);
            }
        }

        // Footer (off-limits positions will throw an IndexOutOfBoundsException)
        return this.footers.get(position - adapterCount).data;
    }

    /**
     * Headers, footers and any position past the wrapped rows have no id and get -1.
     */
    @Override
    public long getItemId(int position) {
        int numHeaders = getHeadersCount();
        if (mAdapter != null && position >= numHeaders) {
            int adjPosition = position - numHeaders;
            int adapterCount = mAdapter.getCount();
            if (adjPosition < adapterCount) {
                return mAdapter.getItemId(adjPosition);
            }
        }
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return (mAdapter != null) ? mAdapter.hasStableIds() : false;
    }

    /**
     * Only wrapped rows receive convertView; header and footer entries always return their own
     * fixed view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header (negative positions will throw an
        // IndexOutOfBoundsException)
        int numHeaders = getHeadersCount();
        if (position < numHeaders) {
            return this.headers.get(position).view;
        }

        // Adapter
        position -= numHeaders;
        int adapterCount = 0;
        if (mAdapter != null) {
            adapterCount = mAdapter.getCount();
            if (position < adapterCount) {
                return mAdapter.getView(position, convertView, parent);
            }
        }

        // Footer (off-limits positions will throw an
        // IndexOutOfBoundsException)
        return this.footers.get(position - adapterCount).view;
    }

    /**
     * Returns -2 for every header and footer position, the same value the platform uses for its
     * header-or-footer view type.
     */
    @Override
    public int getItemViewType(int position) {
        int numHeaders = getHeadersCount();
        if (mAdapter != null && position >= numHeaders) {
            int adjPosition = position - numHeaders;
            int adapterCount = mAdapter.getCount();
            if (adjPosition < adapterCount) {
                return mAdapter.getItemViewType(adjPosition);
            }
        }

        return -2;
    }

    @Override
    public int getViewTypeCount() {
        // With no wrapped adapter, one type is reported.
        return mAdapter != null ? mAdapter.getViewTypeCount() : 1;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // With no wrapped adapter, observers are silently dropped.
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public Filter getFilter() {
        // Decided once in the constructor; a null or non-filterable adapter yields a null filter.
        if (adapterFilterable) {
            return ((Filterable) mAdapter).getFilter();
        } else {
            return null;
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

}
