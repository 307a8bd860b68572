/*
 * Wraps a remote login-result listener from this package so account-plugin code can report a login
 * result code to another process.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class LoginResultListenerProxy implements AccountPluginManager.OnPluginLoginResultListener {

    final OnPluginLoginResultListener listener;

    LoginResultListenerProxy(OnPluginLoginResultListener listener) {
        this.listener = listener;
    }

    /**
     * A RemoteException is caught and printed only in debug mode, and the code is then dropped.
     */
    @Override
    public void onResult(int code) {
        try {
            listener.onResult(code);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
