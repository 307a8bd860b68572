/*
 * Camera-manager callback that opens the camera driver on the held surface holder and passes in
 * the scanner view's shared camera callback. Exceptions are ignored.
 */
package com.baidu.searchbox.qrcode.ui;

import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.searchbox.client.android.camera.CameraManager;

class CameraOpenCallback implements CameraManager.CameraCallback {
    final ScannerView scannerView;
    final SurfaceHolder holder;

    CameraOpenCallback(ScannerView scannerView, SurfaceHolder holder) {
        this.scannerView = scannerView;
        this.holder = holder;
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onResult(boolean result) {
        // The driver opens only while the view is resumed and the result is false, so a true
        // result or a paused view leaves the driver unopened.
        if (this.scannerView.isResumed() && !result) {
            if (ScannerView.DEBUG) {
                Log.d("ScannerView", "mCameraManager.openDriver(surfaceHolder)");
            }

            this.scannerView.mCameraManager.openDriver(this.scannerView.cameraCallback, this.holder);
        }

    }
}
