/*
 * Plain holder of public, mutable fields that groups a callback client, intent, decode result,
 * view tag, barcode config, decode client, return key and result view factory into one object,
 * with no behaviour of its own.
 */
package com.baidu.searchbox.qrcode.ui;

import android.content.Intent;

import com.baidu.searchbox.qrcode.config.BarcodeConfig;
import com.baidu.searchbox.qrcode.internal.InternalBarcodeViewCallbackClient;
import com.baidu.searchbox.qrcode.result.IResultViewFactory;
import com.google.zxing.searchbox.Result;

public class ViewArgument {
    public InternalBarcodeViewCallbackClient callback;
    public Intent intent;
    public Result result;
    public ViewTag viewTag;
    public BarcodeConfig config;
    public IScannerViewDecodeClient scannerViewDecodeClient;
    public String retKey;
    public IResultViewFactory resultViewFactory;

}
