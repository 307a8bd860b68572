/*
 * Presents a remote login-status listener as a local one, so login changes reported here reach
 * another process.
 */
package com.baidu.searchbox.plugin.process;

import android.os.RemoteException;

import com.baidu.searchbox.login.LoginManager;

final class LoginStatusListenerProxy implements LoginManager.LoginStatusChangedListener {

    final com.baidu.searchbox.plugin.process.LoginStatusChangedListener listener;

    LoginStatusListenerProxy(com.baidu.searchbox.plugin.process.LoginStatusChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Both booleans are sent as received. If the call fails with RemoteException, it is printed
     * only under PluginUtility.DEBUG and the change is not delivered.
     */
    @Override
    public void onLoginStatusChanged(boolean login, boolean skip) {
        try {
            listener.onLoginStatusChanged(login, skip);
        } catch (RemoteException e) {
            if (PluginUtility.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
