/*
 * Collects plugin host names that have registered as callers and, on exit, sends each one an
 * "on_host_exit" invocation through PluginInvoker. registerCaller fills the singleton's set and
 * notifyHostExit drains it.
 */
package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.HashSet;
import java.util.Set;

public final class PluginHostExitNotifier {
    private Context mAppContext;
    private Set<String> mPendingHosts;

    private static PluginHostExitNotifier sInstance = null;

    private PluginHostExitNotifier(Context context) {
        mAppContext = context.getApplicationContext();
        mPendingHosts = new HashSet<String>();
    }

    public static synchronized PluginHostExitNotifier getInstance(Context context) {
        if (null == sInstance) {
            sInstance =  new PluginHostExitNotifier(context);
        }

        return sInstance;
    }

    public synchronized void registerCaller(String host) {
        if (!TextUtils.isEmpty(host)) {
            mPendingHosts.add(host);
        }
    }

    public void notifyHostExit() {
        Set<String> hosts = new HashSet<String>();

        // Copies and clears the pending set under the lock, then invokes outside it. Plugin calls
        // therefore don't hold the monitor, and hosts registered meanwhile wait for the next
        // notify; the set also collapses duplicate hosts.
        synchronized(this) {
            for (String host : mPendingHosts) {
                if (!TextUtils.isEmpty(host)) {
                    hosts.add(host);
                }
            }
            mPendingHosts.clear();
        }

        for (String host : hosts) {
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), host, "on_host_exit", "searchbox:", null, null, null, null, 0, null);
        }
    }
}
