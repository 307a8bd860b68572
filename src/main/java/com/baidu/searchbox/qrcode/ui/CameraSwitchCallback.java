/*
 * Camera-manager callback for switching cameras while the scanner view is resumed. A false result
 * falls back to opening the camera on the held holder. A true result stops the current scanner
 * handler and then switches cameras.
 */
package com.baidu.searchbox.qrcode.ui;

import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.searchbox.client.android.camera.CameraManager;

class CameraSwitchCallback implements CameraManager.CameraCallback {
    final ScannerView scannerView;
    final SurfaceHolder holder;

    CameraSwitchCallback(ScannerView scannerView, SurfaceHolder holder) {
        this.scannerView = scannerView;
        this.holder = holder;
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onResult(boolean result) {
        if (this.scannerView.isResumed()) {
            if (!result) {
                if (ScannerView.DEBUG) {
                    Log.w("ScannerView", "initCamera() while already open -- late SurfaceView callback?");
                }

                this.scannerView.openCamera(this.holder);
            } else {
                // The old handler is quit synchronously and cleared before the switch, so code
                // that checks for a null handler, such as the ready callback, builds a fresh one.
                if (this.scannerView.handler != null) {
                    this.scannerView.handler.quitSynchronously();
                    this.scannerView.handler = null;
                }

                this.scannerView.mCameraManager.switchCamera(this.scannerView.cameraCallback, this.holder);
            }
        }

    }
}
