package com.baidu.searchbox.qrcode.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.qrcode.history.BarcodeInfo;

/**
 * this interface is a client callback of HistoryView.
 */
public interface HistoryView$IHistoryViewCallbackClient {
    /**
     * Each callback returns a boolean. An item click also carries the BarcodeInfo passed as
     * currentSelected.
     */
    boolean onHistoryItemClick(AdapterView listView, View view, int position, long id, BarcodeInfo currentSelected);
    boolean onHistoryBackClick(View view);
    boolean onHistoryClearClick(View view);
}
