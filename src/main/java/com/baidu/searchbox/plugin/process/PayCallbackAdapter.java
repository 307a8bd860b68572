/*
 * Hands a payment result code and message received through the IPC Stub straight to the local
 * pay-plugin callback.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.searchbox.plugin.api.PayPluginManager;

final class PayCallbackAdapter extends PayPluginCallback.Stub {

    final PayPluginManager.PayPluginCallback callback;

    PayCallbackAdapter(PayPluginManager.PayPluginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, String msg) {
        callback.onResult(resultCode, msg);
    }
}
