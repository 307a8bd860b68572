/*
 * Default callback client that routes tool clicks back into the scanner view and reports them
 * handled. It leaves torch clicks unhandled and discards statistics.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.config.ToolType;

import java.util.List;

class ScannerViewCallbackBridge implements IScannerViewCallbackClient {
    final ScannerView scannerView;

    ScannerViewCallbackBridge(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public boolean onTorchClick(View view, boolean torchOn) {
        // False reports that this client did not handle the torch click.
        return false;
    }

    @Override
    public boolean onToolsClick(View view, ToolType toolType) {
        this.scannerView.onToolsClick(view, toolType);
        return true;
    }

    @Override
    public void addStatistic(String key, List values) {
    }
}
