/*
 * Receives a bind-phone result code through the IPC Stub and hands it unchanged to a local
 * account-plugin listener in this process.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class BindPhoneListenerAdapter extends OnBindPhoneListener.Stub {

    final AccountPluginManager.OnBindPhoneListener listener;

    BindPhoneListenerAdapter(AccountPluginManager.OnBindPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code) {
        listener.onResult(code);
    }
}
