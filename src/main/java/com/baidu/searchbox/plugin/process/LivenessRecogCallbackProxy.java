/*
 * Wraps a remote liveness-recognition callback so account-plugin code can call it like a local
 * one. Each of the four events becomes one remote call, and its string argument is passed
 * unchanged.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class LivenessRecogCallbackProxy implements AccountPluginManager.IPluginLivenessRecogCallback {

    final com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback callback;

    LivenessRecogCallbackProxy(com.baidu.searchbox.plugin.process.IPluginLivenessRecogCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike most proxies in this package, all four methods here print the RemoteException stack
     * trace regardless of PluginUtility.DEBUG. The event is still dropped, and the caller
     * continues normally.
     */
    @Override
    public void onStart() {
        try {
            callback.onStart();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        try {
            callback.onFinish();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result) {
        try {
            callback.onSuccess(result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String errMsg) {
        try {
            callback.onFailure(errMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
};
