/*
 * Receives a login result code through the IPC Stub and passes it unchanged to the local
 * account-plugin login listener, which must be non-null.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class LoginResultListenerAdapter extends OnPluginLoginResultListener.Stub {

    final AccountPluginManager.OnPluginLoginResultListener listener;

    LoginResultListenerAdapter(AccountPluginManager.OnPluginLoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code) {
        listener.onResult(code);
    }
}
