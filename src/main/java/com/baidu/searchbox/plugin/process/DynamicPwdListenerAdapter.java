/*
 * Relays the three outcomes of a dynamic-password request from the IPC Stub to a local
 * account-plugin listener, one call per outcome: network failure, success, or system error with a
 * code.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class DynamicPwdListenerAdapter extends OnPluginGetDynamicPwdListener.Stub {

    /**
     * This field is not null-checked, so it must be non-null before any callback arrives.
     */
    final AccountPluginManager.OnPluginGetDynamicPwdListener listener;

    DynamicPwdListenerAdapter(AccountPluginManager.OnPluginGetDynamicPwdListener listener) {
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
    public void onSystemError(int errCode) {
        listener.onSystemError(errCode);
    }
}
