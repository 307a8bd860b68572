/*
 * A ScannerHandler that only starts and stops the camera preview through CameraManager and never
 * requests frames or decodes; the ScannerView argument is not kept.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;

import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.google.zxing.searchbox.client.android.camera.CameraManager;

public class FakeScannerHandler extends ScannerHandler {

    public FakeScannerHandler(ScannerView scannerView, CameraManager camManager) {
        this.cameraManager = camManager;
    }

    CameraManager cameraManager;

    @Override
    public void quitSynchronously() {
        cameraManager.stopPreview(null);
    }

    @Override
    public void start() {
        cameraManager.startPreview(null);
    }

    /**
     * Does nothing, so no pending work is cancelled.
     */
    @Override
    public void stop() {
    }

    @Override
    public void startDecodeBitmap(Bitmap bitmap) {
    }

}
