/*
 * Click listener that finishes the scanner view on every click, without consulting any callback
 * client.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class ScannerFinishClickListener implements View.OnClickListener {
    final ScannerView scannerView;

    ScannerFinishClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View view) {
        this.scannerView.finish();
    }
}
