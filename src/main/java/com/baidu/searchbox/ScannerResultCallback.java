/*
 * Plugin invoke callback that finishes the QR scanner activity only when the result code is -2;
 * every other code, and the content, are ignored.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class ScannerResultCallback implements InvokeCallback {
    final QRCodeScannerActivity activity;

    ScannerResultCallback(QRCodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, String content) {
        if (resultCode == -2) {
            this.activity.finish();
        }
    }
}
