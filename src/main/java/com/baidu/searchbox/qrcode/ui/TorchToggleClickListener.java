/*
 * Click listener that flips the torch by reading the scanner view's torch flag and requesting the
 * opposite state, so off becomes on.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class TorchToggleClickListener implements View.OnClickListener {
    final ScannerView scannerView;

    TorchToggleClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View view) {
        this.scannerView.onTorchSwitch(!this.scannerView.torchOn);
    }
}
