/*
 * Camera-manager callback that asks the scanner view to close its camera when the operation
 * reports success; a false result or an exception is ignored.
 */
package com.baidu.searchbox.qrcode.ui;

import com.google.zxing.searchbox.client.android.camera.CameraManager;

class CameraCloseCallback implements CameraManager.CameraCallback {
    final ScannerView scannerView;

    CameraCloseCallback(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            this.scannerView.closeCamera();
        }

    }
}
