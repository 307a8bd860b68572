package com.baidu.searchbox.plugins.kernels.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;

/**
 * Registered by the app for connectivity changes: SPDY of the browser kernel depends on the
 * network type (WebkitKernelPlugin.applySpdyMode), so it is applied again on each change.
 */
public class ZeusSpdyEnableReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = AppRuntime.DEBUG;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (DEBUG) {
            Log.v("ZeusSpdyEnableReceiver", "network changed, applying spdy mode");
        }
        WebkitKernelPlugin.applySpdyMode(context);
    }
}
