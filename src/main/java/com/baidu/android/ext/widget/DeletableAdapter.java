package com.baidu.android.ext.widget;

import android.widget.BaseAdapter;

/**
 * An adapter whose rows the user may delete from a {@link SwipeListView}: the list asks
 * {@link #getDeleteMode} whether a row can go and then calls {@link #deleteItem}.
 */
public abstract class DeletableAdapter extends BaseAdapter {

    /** The row cannot be deleted. */
    public static final int DELETE_MODE_NONE = 0;

    /** 0 when the row at the position cannot be deleted, another value when it can. */
    public int getDeleteMode(int pos) {
        return DELETE_MODE_NONE;
    }

    /** Deletes the row at the position; returns the position to show next, or a negative value. */
    protected abstract int deleteItem(int pos);

    /** Deletes the row if its mode allows it; true when it was asked to. */
    final boolean deleteIfAllowed(int pos) {
        if (getDeleteMode(pos) == DELETE_MODE_NONE) {
            return false;
        }
        deleteItem(pos);
        return true;
    }
}
