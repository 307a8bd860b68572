/*
 * Grid item click handler for PortraitSelectorView that keeps a single selection: the adapter's
 * selectedPosition, the presenter's stored IconInfo and the selection listener are updated
 * together, then the grid is redrawn.
 */
package com.baidu.android.app.account.ui;

import android.view.View;
import android.widget.AdapterView;

class PortraitItemClickListener implements AdapterView.OnItemClickListener {
    final PortraitSelectorView selectorView;

    PortraitItemClickListener(PortraitSelectorView selectorView) {
        this.selectorView = selectorView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
        // 点击已选中的itemview则取消选中，否则选中点击的itemview

        PortraitGridImageView.IconInfo iconInfo = ((PortraitGridImageView) v).getIconInfo();

        // Every cell is cast to PortraitGridImageView above, so the grid must only hold that view
        // type.
        if (this.selectorView.portraitAdapter.selectedPosition != position) {
            this.selectorView.portraitAdapter.selectedPosition = position;
            this.selectorView.presenter.setCallback(iconInfo);
            if (this.selectorView.selectedChangeListener != null) {
                this.selectorView.selectedChangeListener.onSelectionChanged(true);
            }
        } else {
            // -1 marks no selection; clearing the stored IconInfo makes getSelectedImg return
            // null.
            this.selectorView.portraitAdapter.selectedPosition = -1;
            this.selectorView.presenter.setCallback((PortraitGridImageView.IconInfo) null);
            if (this.selectorView.selectedChangeListener != null) {
                this.selectorView.selectedChangeListener.onSelectionChanged(false);
            }
        }

        // Redraw so each cell reflects the new selectedPosition.
        this.selectorView.portraitAdapter.notifyDataSetChanged();
    }
}
