/*
 * Exposes a remote SMS login listener as a local one, mapping each outcome to a single remote
 * call.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class SmsLoginListenerProxy implements AccountPluginManager.OnPluginSmsLoginListener {

    final com.baidu.searchbox.plugin.process.OnPluginSmsLoginListener listener;

    SmsLoginListenerProxy(com.baidu.searchbox.plugin.process.OnPluginSmsLoginListener listener) {
        this.listener = listener;
    }

    /**
     * All three methods catch RemoteException, print it only when PluginUtility.DEBUG is true, and
     * return normally. A dead remote listener therefore misses the outcome without the caller
     * noticing.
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
     * resultCode is forwarded unchanged, with no translation between the two sides.
     */
    @Override
    public void onSystemError(int resultCode) {
        try {
            listener.onSystemError(resultCode);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
