package com.baidu.searchbox.aps.base.utils;

import com.baidu.searchbox.aps.base.PluginManager;

/**
 * Stand-in for the plugin host's configuration: whether the host logs and checks as in debug
 * builds, which the app sets through PluginManager.setDebug at start.
 */
public final class BaseConfiger {
    private BaseConfiger() {
    }

    public static boolean isDebug() {
        return PluginManager.isDebug();
    }
}
