/*
 * Relays SMS login outcomes from the IPC Stub to a local account-plugin listener: network failure,
 * success, or a system error with a result code.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class SmsLoginListenerAdapter extends OnPluginSmsLoginListener.Stub {

    final AccountPluginManager.OnPluginSmsLoginListener listener;

    SmsLoginListenerAdapter(AccountPluginManager.OnPluginSmsLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNetworkFailed() {
        listener.onNetworkFailed();
    }

    @Override
    public void onSuccess() {
        listener.onSuccess();
    }

    @Override
    public void onSystemError(int resultCode) {
        listener.onSystemError(resultCode);
    }
}
