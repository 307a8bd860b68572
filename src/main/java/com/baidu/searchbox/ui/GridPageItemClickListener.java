/*
 * Turns AdapterView item clicks into calls on the grid page view's mItemClickListener, passing its
 * mPage, the position and the view. Clicks are dropped while that listener is null.
 */
package com.baidu.searchbox.ui;

import android.view.View;
import android.widget.AdapterView;

class GridPageItemClickListener implements AdapterView.OnItemClickListener {
    final GridPageView mGridPageView;

    GridPageItemClickListener(GridPageView gridPageView) {
        this.mGridPageView = gridPageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.mGridPageView.mItemClickListener != null) {
            this.mGridPageView.mItemClickListener.onItemClick(this.mGridPageView.mPage, position, view);
        }
    }
}
