package com.baidu.searchbox.ui.swipe;

import android.widget.BaseAdapter;

/**
 * The adapter of a {@link SwipeMenuListView}: its row views are put next to their swipe menu by
 * the list, so a subclass makes only the rows.
 */
public abstract class SwipeAdapter extends BaseAdapter {
}
