/*
 * Supplies the component pair for picture-taking mode: focus comes from a
 * SensorDrivenAutoFocusManagerFactory, and capture messages go to a FakeScannerHandler built on
 * the given ScannerView and CameraManager. Each call builds a new object.
 */
package com.baidu.searchbox.qrcode.ui.factory;

import com.baidu.searchbox.qrcode.decode.FakeScannerHandler;
import com.baidu.searchbox.qrcode.decode.ScannerHandler;
import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.google.zxing.searchbox.client.android.camera.CameraManager;
import com.google.zxing.searchbox.client.android.camera.focus.factory.AutoFocusManagerFactory;
import com.google.zxing.searchbox.client.android.camera.focus.factory.SensorDrivenAutoFocusManagerFactory;

public class TakePictureScannerComponentFactory extends ScannerComponentFactory{

    @Override
    public AutoFocusManagerFactory createAutoFocusManagerFactory() {
        return new SensorDrivenAutoFocusManagerFactory();
    }

    @Override
    public ScannerHandler createScannerHandler(ScannerView view, CameraManager manager) {
        return new FakeScannerHandler(view, manager);
    }

}
