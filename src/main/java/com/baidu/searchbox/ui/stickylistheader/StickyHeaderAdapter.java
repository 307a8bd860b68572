package com.baidu.searchbox.ui.stickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose rows fall into sections: rows with the same header id share one header view,
 * which stays pinned at the top of the list while its rows scroll under it.
 */
public interface StickyHeaderAdapter extends ListAdapter {

    /** The header view of the section of the row at the position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** The id of the section of the row at the position. */
    long getHeaderId(int position);
}
