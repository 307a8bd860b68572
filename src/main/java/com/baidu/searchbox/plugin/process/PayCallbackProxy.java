/*
 * Wraps a remote pay callback so pay-plugin code can deliver its result code and message to
 * another process.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.searchbox.plugin.api.PayPluginManager;

final class PayCallbackProxy implements PayPluginManager.PayPluginCallback {

    final PayPluginCallback callback;

    PayCallbackProxy(PayPluginCallback callback) {
        this.callback = callback;
    }

    /**
     * A RemoteException is printed only in debug mode, and the result is then dropped.
     */
    @Override
    public void onResult(int resultCode, String msg) {
        try {
            callback.onResult(resultCode, msg);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
