/*
 * Camera picture callback that moves handling of the captured bytes onto the scanner view's UI
 * thread by posting a PictureTakenTask.
 */
package com.baidu.searchbox.qrcode.ui;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {
    final ScannerView scannerView;

    PictureTakenCallback(ScannerView scannerView) {
        this.scannerView = scannerView;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        this.scannerView.post(new PictureTakenTask(PictureTakenCallback.this, data));
    }
}
