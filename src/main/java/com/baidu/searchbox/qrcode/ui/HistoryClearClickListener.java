/*
 * Click listener for the clear button: it shows the view's own history dialog unless a callback
 * client exists and returns true to claim the click.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class HistoryClearClickListener implements View.OnClickListener {
    final HistoryView historyView;

    HistoryClearClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View view) {
        if (this.historyView.mCallbackClient == null || !this.historyView.mCallbackClient.onHistoryClearClick(view)) {
            this.historyView.showHistoryDialog();
        }

    }
}
