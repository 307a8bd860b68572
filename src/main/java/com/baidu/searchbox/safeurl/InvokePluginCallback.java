/*
 * Chains a second plugin call after a first one. The constructor stores the target command, its
 * parameters and the final callback. onResult forwards them to the safe-url plugin only when the
 * first call reports status 0.
 */
package com.baidu.searchbox.safeurl;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

class InvokePluginCallback implements InvokeCallback {

    final SafeUrlManager manager;

    final Context context;

    final String command;

    final String params;

    final InvokeCallback callback;

    InvokePluginCallback(SafeUrlManager mgr, Context ctx, String cmd, String p, InvokeCallback cb) {

        manager = mgr;

        context = ctx;

        command = cmd;

        params = p;

        callback = cb;

    }

    @Override
    public void onResult(int status, String message) {
        // A non-zero status drops the call silently, so the stored callback is not invoked in that
        // case.
        if (status == 0) {

            PluginInvoker.invokePlugin(
                    context,
                    "com.baidu.search.plugins.safeurl",
                    command,
                    "searchbox:",
                    params,
                    null,
                    callback,
                    null,
                    0,
                    null);

        }

    }

}
