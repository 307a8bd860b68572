/*
 * Keeps HorizontalListView in step with its adapter. A change marks the data changed, clears the
 * notified flag and the scroll state, then invalidates and requests a layout. An invalidation also
 * calls reset, but does not set mDataChanged.
 */
package com.baidu.searchbox.liveshow.view;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.mDataChanged = true;
        listView.mDataNotified = false;
        listView.clearState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.mDataNotified = false;
        listView.clearState();
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
