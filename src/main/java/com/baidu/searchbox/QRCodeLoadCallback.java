/*
 * When the plugin context finishes loading, posts a ScannerFinishTask to the stored handler, so
 * the follow-up runs on that handler's thread rather than the caller's.
 */
package com.baidu.searchbox;

import android.os.Handler;

import com.baidu.searchbox.plugin.api.PluginInvoker;

class QRCodeLoadCallback implements PluginInvoker.LoadContextCallback {
    final QRCodeScannerActivity activity;
    final Handler handler;

    QRCodeLoadCallback(QRCodeScannerActivity qRCodeScannerActivity, Handler handler2) {
        this.activity = qRCodeScannerActivity;
        this.handler = handler2;
    }

    @Override // com.baidu.searchbox.plugin.api.PluginInvoker.LoadContextCallback
    public void onCallback() {
        this.handler.post(new ScannerFinishTask(this));
    }
}
