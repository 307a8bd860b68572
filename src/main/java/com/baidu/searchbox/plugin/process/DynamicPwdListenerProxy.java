/*
 * Exposes a remote dynamic-password listener as a local one, forwarding each of the three outcomes
 * as a separate remote call.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class DynamicPwdListenerProxy implements AccountPluginManager.OnPluginGetDynamicPwdListener {

    final com.baidu.searchbox.plugin.process.OnPluginGetDynamicPwdListener listener;

    DynamicPwdListenerProxy(com.baidu.searchbox.plugin.process.OnPluginGetDynamicPwdListener listener) {
        this.listener = listener;
    }

    /**
     * Each method catches its own RemoteException, prints it only when PluginUtility.DEBUG is on,
     * and returns normally. A dead remote listener therefore never makes the caller fail.
     */
    @Override
    public void onNetworkFailed() {
        try {
            listener.onNetworkFailed();
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess() {
        try {
            listener.onSuccess();
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * errCode is passed as is, with no mapping between the two sides.
     */
    @Override
    public void onSystemError(int errCode) {
        try {
            listener.onSystemError(errCode);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
