/*
 * Click listener for a history row. It reads the row's position from its view tag, looks up that
 * record, and passes both to the callback client.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.history.BarcodeInfo;
import com.baidu.searchbox.qrcode.utils.ResUtils;

class HistoryItemClickListener implements View.OnClickListener {
    final HistoryView historyView;

    HistoryItemClickListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View view) {
        // The position tag is stored under the row layout's resource id as its key and is parsed
        // from its string form, so "3" gives 3.
        int position = Integer.parseInt(view.getTag(ResUtils.getLayoutResId(view.getContext(), "barcode_history_list_item")).toString());
        BarcodeInfo info = (BarcodeInfo) this.historyView.historyList.get(position);
        if (this.historyView.mCallbackClient != null) {
            this.historyView.mCallbackClient.onHistoryItemClick(this.historyView.listView, view, position, view.getId(), info);
        }

    }
}
