/*
 * Presents a remote bind-phone listener as a local account-plugin listener, so each result code
 * reported here is forwarded to another process.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class BindPhoneListenerProxy implements AccountPluginManager.OnBindPhoneListener {

    final com.baidu.searchbox.plugin.process.OnBindPhoneListener listener;

    BindPhoneListenerProxy(com.baidu.searchbox.plugin.process.OnBindPhoneListener listener) {
        this.listener = listener;
    }

    /**
     * If the remote call fails, the RemoteException is caught and printed only when
     * PluginUtility.DEBUG is set. The result code is then dropped rather than thrown back to the
     * caller.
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
