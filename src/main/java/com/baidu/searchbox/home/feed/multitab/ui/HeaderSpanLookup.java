/*
 * Sets how many grid spans each row takes: the two section headers take 4 spans and every tab cell
 * takes 1, and every position gets 1 while the activity has no adapter yet.
 */
package com.baidu.searchbox.home.feed.multitab.ui;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final MultiTabManagerActivity activity;

    HeaderSpanLookup(MultiTabManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        if (activity.adapter != null) {
            int viewType = activity.adapter.getItemViewType(position);
            if (viewType == MultiTabAdapter.TYPE_ADDED_HEADER || viewType == MultiTabAdapter.TYPE_CAN_ADD_HEADER) {
                return 4;
            }
        }
        return 1;
    }
}
