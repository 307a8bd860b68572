package com.baidu.searchbox.qrcode.result.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.searchbox.qrcode.result.webfile.UrlType;

/**
 * Receives what the cloud-link lookup found out about a shared file (message 1002 with a
 * UrlType) and shows it on the file result.
 */
class ResourceTypeHandler extends Handler {

    final WebFileResultView resultView;

    ResourceTypeHandler(WebFileResultView resultView) {
        super(Looper.getMainLooper());
        this.resultView = resultView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1002 && msg.obj instanceof UrlType) {
            resultView.setLocalFields((UrlType) msg.obj);
            resultView.showEnabledState();
        }
    }
}
