/*
 * Receives the outcome of a decode together with its source; ScannerView passes a null result to
 * onDecodeFailed.
 */
package com.baidu.searchbox.qrcode.ui;

import com.baidu.searchbox.qrcode.decode.DecodeSource;
import com.google.zxing.searchbox.Result;

public interface IScannerViewDecodeClient {
    public boolean onDecodeSuccess(DecodeSource from, Result result);

    public boolean onDecodeFailed(DecodeSource from, Result result);
}
