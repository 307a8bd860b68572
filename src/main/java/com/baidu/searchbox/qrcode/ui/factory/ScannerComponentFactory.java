package com.baidu.searchbox.qrcode.ui.factory;

import com.baidu.searchbox.qrcode.decode.ScannerHandler;
import com.baidu.searchbox.qrcode.ui.ScannerView;
import com.google.zxing.searchbox.client.android.camera.CameraManager;
import com.google.zxing.searchbox.client.android.camera.focus.factory.AutoFocusManagerFactory;

/**
 * <pre>
 * 描述： 扫描抽象工厂类
 * </pre>
 */
public abstract class ScannerComponentFactory {

    /**
     * 自动聚焦模块
     */
    public abstract AutoFocusManagerFactory createAutoFocusManagerFactory();

    /**
     * 扫描拍照消息处理器
     */
    public abstract ScannerHandler createScannerHandler(ScannerView view, CameraManager manager);

}
