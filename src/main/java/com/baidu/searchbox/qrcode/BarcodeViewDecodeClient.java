/*
 * Default decode client whose success and failure callbacks both return false without using the
 * source or result; a subclass overrides either one to react to a decode.
 */
package com.baidu.searchbox.qrcode;

import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.baidu.searchbox.qrcode.ui.IScannerViewDecodeClient;
import com.google.zxing.searchbox.Result;

/**
 * 处理Barcode显示界面的解码事件。
 */
public class BarcodeViewDecodeClient implements IScannerViewDecodeClient {

    @Override
    public boolean onDecodeFailed(DecodeSource source, Result result) {
        return false;
    }

    @Override
    public boolean onDecodeSuccess(DecodeSource source, Result result) {
        return false;
    }
}
