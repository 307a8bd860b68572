/*
 * Passes liveness-recognition start, finish, success and failure events from the IPC Stub to a
 * local account-plugin callback; result and error strings are passed unchanged.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.android.app.account.plugin.AccountPluginManager;

final class LivenessRecogCallbackAdapter extends IPluginLivenessRecogCallback.Stub {

    /**
     * This field is not null-checked, so it must be set before the Stub receives any call.
     */
    final AccountPluginManager.IPluginLivenessRecogCallback callback;

    LivenessRecogCallbackAdapter(AccountPluginManager.IPluginLivenessRecogCallback callback) {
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
    public void onFailure(String errMsg) {
        callback.onFailure(errMsg);
    }
};
