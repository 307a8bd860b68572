/*
 * Login callback that launches a plugin page once the user has signed in. On success, the schema,
 * H5 address and log value captured at construction go to PluginInvoker.invoke; failure and cancel
 * end the flow silently.
 */
package com.baidu.bainuosdk.local.app;

import android.content.Context;

import com.baidu.bainuosdk.local.kuang.KuangAccountManager;

final class PluginLaunchCallback implements KuangAccountManager.LoginCallback2 {

    final Context context;
    final String schema;
    final String h5url;
    final String log;

    PluginLaunchCallback(Context context, String schema, String h5url, String log) {
        this.context = context;
        this.schema = schema;
        this.h5url = h5url;
        this.log = log;
    }

    @Override
    public void onLoginSuccess() {
        PluginInvoker.invoke(context, schema, h5url, log);
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onLoginCancel() {
    }

}
