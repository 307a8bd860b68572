/*
 * Camera callback that, when the camera reports back, flips the scanner view's torch flag,
 * refreshes the torch icon or text depending on the action bar style, and restarts barcode
 * scanning.
 */
package com.baidu.searchbox.qrcode.ui;

import com.baidu.searchbox.qrcode.config.ActionBarType;
import com.google.zxing.searchbox.client.android.camera.CameraManager;

class CameraStartCallback implements CameraManager.CameraCallback {
    final boolean resumeFlag;
    final ScannerView scannerView;
    
    CameraStartCallback(ScannerView view, boolean resumeFlag) {
        this.resumeFlag = resumeFlag;
        scannerView = view;
    }

    @Override
    public void onResult(boolean result) {
        // The flag is toggled whatever the result value is, and only then is the icon or text
        // refreshed with the stored resumeFlag.
        scannerView.torchOn = !scannerView.torchOn;
        if(scannerView.actionBarType == ActionBarType.ACTION_BAR_CENTER_HIGHLIGHT){
        	scannerView.updateLightIcon(resumeFlag);
        }else{
        	scannerView.updateTorchText(resumeFlag);
        }
        scannerView.startScanBarcode();
    }

    @Override
    public void onException(Exception e) {
        e.printStackTrace();
    }

        
}
