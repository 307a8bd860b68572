/*
 * Wraps a remote safe-facade callback so account-plugin code can report its four events to another
 * process, each forwarded as one remote call with its argument unchanged.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class SafeFacadeCallbackProxy implements AccountPluginManager.OnPluginSafeFacadeCallback {

    final com.baidu.searchbox.plugin.process.OnPluginSafeFacadeCallback callback;

    SafeFacadeCallbackProxy(com.baidu.searchbox.plugin.process.OnPluginSafeFacadeCallback callback) {
        this.callback = callback;
    }

    /**
     * In all four methods the RemoteException stack trace is printed unconditionally, not gated by
     * PluginUtility.DEBUG. The event is then dropped, and the caller continues normally.
     */
    @Override
    public void onSuccess(String result) {
        try {
            callback.onSuccess(result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String msg) {
        try {
            callback.onFailure(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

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
};
