package com.baidu.searchbox.aps.center.invoke.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which plugins were opened in this process. An open plugin's code is loaded, so it is
 * neither replaced nor deleted until the app restarts.
 */
public final class PluginInvokeManager {

    private static PluginInvokeManager instance;

    private final Set<String> opened = new HashSet<String>();

    private PluginInvokeManager(Context context) {
    }

    public static synchronized PluginInvokeManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInvokeManager(context);
        }
        return instance;
    }

    public synchronized void recordOpen(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            opened.add(packageName);
        }
    }

    public synchronized boolean hasOpen(String packageName) {
        return opened.contains(packageName);
    }
}
