/*
 * Supplies the component pair for repeated QR scanning: focus comes from a
 * RepeatedAutoFocusManagerFactory, and scan messages go to a RepeatedScannerHandler built on the
 * given ScannerView and CameraManager. Each call returns a new instance, so callers own what they
 * receive.
 */
package com.baidu.searchbox.qrcode.ui.factory;

import com.baidu.searchbox.qrcode.decode.RepeatedScannerHandler;
import com.baidu.searchbox.qrcode.decode.ScannerHandler;
import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.google.zxing.searchbox.client.android.camera.CameraManager;
import com.google.zxing.searchbox.client.android.camera.focus.factory.AutoFocusManagerFactory;
import com.google.zxing.searchbox.client.android.camera.focus.factory.RepeatedAutoFocusManagerFactory;

public class QRCodeScannerCompoentFactory extends ScannerComponentFactory{

    @Override
    public AutoFocusManagerFactory createAutoFocusManagerFactory() {
        return new RepeatedAutoFocusManagerFactory();
    }

    @Override
    public ScannerHandler createScannerHandler(ScannerView view, CameraManager manager) {
        return new RepeatedScannerHandler(view, manager);
    }

}
