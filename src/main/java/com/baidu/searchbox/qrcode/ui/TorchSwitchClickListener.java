/*
 * Click listener that toggles the torch by passing the opposite of the scanner view's current
 * torch flag to its torch switch handler.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class TorchSwitchClickListener implements View.OnClickListener {
    final ScannerView scannerView;

    TorchSwitchClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View view) {
        this.scannerView.onTorchSwitch(!this.scannerView.torchOn);
    }
}
