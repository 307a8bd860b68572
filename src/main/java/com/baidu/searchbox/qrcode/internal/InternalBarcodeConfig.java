/*
 * Builds the default configuration that BarcodeView needs when none is supplied. It sets every
 * barcode type, turns logging off, uses the QR code UI type, and adds a tool list of pick, input
 * and history. Each call starts from a fresh builder.
 */
package com.baidu.searchbox.qrcode.internal;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.config.BarcodeConfigBuilder;
import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.config.UIType;
import com.baidu.searchbox.qrcode.ui.BarcodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BarcodeView} 内部提供的默认配置的类。<br>
 * {@link BarcodeView} 必须的配置项如下：<br>
 * 1. barcode类型：<br>
 * 2. 是否开启日志：<br>
 * 3. 返回UI类型：<br>
 * 4. 工具类型：<br>
 * <br>
 * {@link InternalBarcodeConfig} 提供了以上全部四项的默认配置。
 * <br>
 * 
 */
public final class InternalBarcodeConfig {
    public static final String TAG = "Internal";
    /**
     * Debug output follows BarcodeView.GLOBAL_DEBUG; the "& true" leaves that value unchanged.
     */
    public static final boolean DEBUG = BarcodeView.GLOBAL_DEBUG & true;

    private InternalBarcodeConfig () {

    }

    public static BarcodeConfig getBarcodeConfig () {
        BarcodeConfigBuilder builder = BarcodeConfig.newBuilder();

        builder.setBarcodeType(BarcodeType.ALL);
        
        builder.setIsLog(false);
        
        // UI类型默认为 UI_QRCODE
        builder.setUIType(UIType.UI_QRCODE);

        // Of these three tools, only INPUT and HISTORY have default handling in
        // InternalBarcodeViewCallbackClient.onToolsClick, so PICK relies on an external client.
        List<ToolType> toolConfigList = new ArrayList<ToolType>();
        toolConfigList.add(ToolType.PICK);
        toolConfigList.add(ToolType.INPUT);
        toolConfigList.add(ToolType.HISTORY);

        builder.setToolConfig(toolConfigList);

        return builder.build();
    }

}
