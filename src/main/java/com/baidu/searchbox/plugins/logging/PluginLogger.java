/*
 * Writes plugin debug messages to logcat under the tag PluginLogger when logging is enabled. The
 * singleton reads the debug_key flag from the plugin_debug_sp preferences once, when it is
 * created, and defaults to the build's DEBUG flag. Later changes to that preference do not affect
 * the existing instance.
 */
package com.baidu.searchbox.plugins.logging;

import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

public final class PluginLogger {
    public static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    private static PluginLogger instance;
    private boolean enabled;
    /**
     * Field initializers run before the constructor body, so prefs is ready when init reads it.
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private SharedPreferences prefs = SearchBoxApp.getAppContext().getSharedPreferences("plugin_debug_sp", 0);

    public static synchronized PluginLogger getInstance() {
        PluginLogger pluginLogger;
        synchronized (PluginLogger.class) {
            if (instance == null) {
                instance = new PluginLogger();
            }
            pluginLogger = instance;
        }
        return pluginLogger;
    }

    private PluginLogger() {
        init();
    }

    private void init() {
        this.enabled = this.prefs.getBoolean("debug_key", DEBUG);
    }

    public void log(String msg) {
        if (this.enabled) {
            Log.d("PluginLogger", msg);
        }
    }
}
