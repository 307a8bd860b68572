/*
 * Popup-menu click listener that closes the menu first and then asks the history view to delete
 * its selected item.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class HistoryRefreshClickListener implements View.OnClickListener {
    final HistoryView historyView;

    HistoryRefreshClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View view) {
        this.historyView.dismissPopupMenu();
        this.historyView.deleteSelectedItem();
    }
}
