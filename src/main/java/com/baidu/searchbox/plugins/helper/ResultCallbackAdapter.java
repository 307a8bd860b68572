/*
 * Maps a plugin invoke result onto a chat callback: result code 0 is reported as 0, and any other
 * code is reported as -1 only when ImPluginHelper.shouldNotifyFailure() returns true. A null
 * callback receives nothing.
 */
package com.baidu.searchbox.plugins.helper;

import com.baidu.searchbox.plugin.api.InvokeCallback;

final class ResultCallbackAdapter implements InvokeCallback {
    final ImPluginHelper.ChatInvokeCallback callback;

    ResultCallbackAdapter(ImPluginHelper.ChatInvokeCallback chatInvokeCallback) {
        this.callback = chatInvokeCallback;
    }

    @Override
    public void onResult(int i, String str) {
        if (this.callback != null) {
            if (i == 0) {
                this.callback.onResult(0);
            } else if (ImPluginHelper.shouldNotifyFailure()) {
                this.callback.onResult(-1);
            }
        }
    }
}
