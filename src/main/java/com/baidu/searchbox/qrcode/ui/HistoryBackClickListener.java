/*
 * Click listener that forwards the history screen's back click to the history view's callback
 * client and does nothing when no client is set.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {
    final HistoryView historyView;

    HistoryBackClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View view) {
        if (this.historyView.mCallbackClient != null) {
            this.historyView.mCallbackClient.onHistoryBackClick(view);
        }

    }
}
