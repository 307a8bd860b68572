/*
 * Runnable that queries at most 50 barcode records and posts them to the history view's UI thread
 * for display.
 */
package com.baidu.searchbox.qrcode.ui;

import android.content.Context;

import com.baidu.searchbox.qrcode.history.BarcodeControl;

import java.util.List;

class HistoryLoadTask implements Runnable {
    final HistoryView historyView;
    final Context context;

    HistoryLoadTask(HistoryView historyView, Context context) {
        this.historyView = historyView;
        this.context = context;
    }

    @Override
    public void run() {
        List records = BarcodeControl.getInstance(this.context).queryLimit(50);
        // A null or empty result posts nothing, so the shown list and the clear button stay as
        // they are.
        if (records != null && !records.isEmpty()) {
            this.historyView.post(new HistoryLoadUpdateTask(this, records));
        }

    }
}
