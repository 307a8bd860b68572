/*
 * Passes safe-facade start, finish, success and failure events from the IPC Stub to the local
 * account-plugin callback, with result and message strings unchanged.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class SafeFacadeCallbackAdapter extends OnPluginSafeFacadeCallback.Stub {

    /**
     * This field is not null-checked, so it must be set before the Stub receives any call.
     */
    final AccountPluginManager.OnPluginSafeFacadeCallback callback;

    SafeFacadeCallbackAdapter(AccountPluginManager.OnPluginSafeFacadeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(String msg) {
        callback.onFailure(msg);
    }
};
