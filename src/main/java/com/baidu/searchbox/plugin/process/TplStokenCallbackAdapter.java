/*
 * Forwards start, finish, success and failure events from the IPC Stub to a local
 * OnPluginGetTplStokenCallback, passing result and message strings unchanged.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class TplStokenCallbackAdapter extends OnPluginGetTplStokenCallback.Stub {

    /**
     * This field is not null-checked, so it must be set before any event arrives.
     */
    final AccountPluginManager.OnPluginGetTplStokenCallback callback;

    TplStokenCallbackAdapter(AccountPluginManager.OnPluginGetTplStokenCallback callback) {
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
