/*
 * Dialog button listener whose handler is empty, so pressing this button changes no history state.
 */
package com.baidu.searchbox.qrcode.ui;

import android.content.DialogInterface;

class HistoryDialogClickListener implements DialogInterface.OnClickListener {
    final HistoryView historyView;

    HistoryDialogClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
