/*
 * Dialog button listener that clears all history, then disables the clear button and greys its
 * text with the disabled share color.
 */
package com.baidu.searchbox.qrcode.ui;

import android.content.DialogInterface;

import com.baidu.searchbox.qrcode.utils.ResUtils;

class HistoryClearConfirmListener implements DialogInterface.OnClickListener {
    final HistoryView historyView;

    HistoryClearConfirmListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.historyView.clearAllHistory();
        // The button stays disabled until a later history load finds records and re-enables it.
        this.historyView.clearButton.setClickable(false);
        int colorResId = ResUtils.getColorResId(this.historyView.getContext(), "barcode_result_share_color_disable");
        this.historyView.clearButton.setTextColor(this.historyView.getResources().getColor(colorResId));
    }
}
