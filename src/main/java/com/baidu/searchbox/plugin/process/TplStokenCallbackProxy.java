/*
 * Wraps the remote OnPluginGetTplStokenCallback so account-plugin code can report its four events
 * to another process through the local callback interface.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class TplStokenCallbackProxy implements AccountPluginManager.OnPluginGetTplStokenCallback {

    final com.baidu.searchbox.plugin.process.OnPluginGetTplStokenCallback callback;

    TplStokenCallbackProxy(com.baidu.searchbox.plugin.process.OnPluginGetTplStokenCallback callback) {
        this.callback = callback;
    }

    /**
     * In every method the RemoteException is printed unconditionally, without a
     * PluginUtility.DEBUG check. The event is then dropped, and the caller never sees the failure.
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
