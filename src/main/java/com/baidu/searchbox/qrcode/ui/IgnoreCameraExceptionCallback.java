/*
 * Camera manager exception handler, tied to a scanner view, whose catchException ignores every
 * exception it is given.
 */
package com.baidu.searchbox.qrcode.ui;

import com.google.zxing.searchbox.client.android.camera.CameraManager;

class IgnoreCameraExceptionCallback implements CameraManager.CameraManagerException {

    final ScannerView scannerView;
    
    IgnoreCameraExceptionCallback(ScannerView view) {
        scannerView = view;
    }
    
    @Override
    public void catchException(Exception e) {
    }
    
}
