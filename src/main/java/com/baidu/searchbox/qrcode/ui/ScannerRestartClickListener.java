/*
 * Click listener that restarts preview by passing the preview surface view's current holder to the
 * scanner view's start-preview method.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class ScannerRestartClickListener implements View.OnClickListener {
    final ScannerView scannerView;

    ScannerRestartClickListener(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onClick(View view) {
        this.scannerView.startPreviewOnSurface(this.scannerView.previewSurfaceView.getHolder());
    }
}
