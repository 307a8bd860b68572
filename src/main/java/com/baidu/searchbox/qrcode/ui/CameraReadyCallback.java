/*
 * Camera-manager callback for a ready camera: a result starts barcode scanning and torch checking,
 * and an exception shows the camera error view.
 */
package com.baidu.searchbox.qrcode.ui;

import android.util.Log;

import com.google.zxing.searchbox.client.android.camera.CameraManager;

class CameraReadyCallback implements CameraManager.CameraCallback {
    final ScannerView scannerView;

    CameraReadyCallback(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onException(Exception e) {
        if (ScannerView.DEBUG) {
            Log.e("ScannerView", "showCameraErrorView()", e);
        }

        e.printStackTrace();
        this.scannerView.showCameraErrorView();
    }

    @Override
    public void onResult(boolean result) {
        if (this.scannerView.isResumed()) {
            // An existing scanner handler is reused, and a new one is created only when none is
            // set, so scanning always has a handler.
            if (this.scannerView.handler == null) {
                this.scannerView.handler = this.scannerView.getScannerHandler();
            }

            this.scannerView.startScanBarcode();
            this.scannerView.checkTorch();
        }

    }
}
