/*
 * Tells the edit grid how many columns each position covers by reading its view type from the
 * activity's adapter. Any position with another type takes one column, as does every position
 * while no adapter exists yet.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.support.v7.widget.GridLayoutManager;

class EditSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final NSNavigationEditActivity activity;

    EditSpanSizeLookup(NSNavigationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        if (activity.adapter != null) {
            int type = activity.adapter.getItemViewType(position);
            // view types 0 and 2 take the whole row
            if (type == 0 || type == 2) {
                return activity.spanCount;
            }
        }
        return 1;
    }
}
