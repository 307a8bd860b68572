/*
 * Long-click listener for a history row that stores the row's position as the selected position
 * and then shows the popup menu for that row.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.utils.ResUtils;

class HistoryItemLongClickListener implements View.OnLongClickListener {
    final HistoryView historyView;

    HistoryItemLongClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public boolean onLongClick(View view) {
        int position = Integer.parseInt(view.getTag(ResUtils.getLayoutResId(view.getContext(), "barcode_history_list_item")).toString());
        this.historyView.selectedPosition = position;
        this.historyView.showPopupMenu(view);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
