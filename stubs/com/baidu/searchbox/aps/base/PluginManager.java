package com.baidu.searchbox.aps.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the plugin host's entry point: it keeps the application context that the host
 * code and the app's plugin callbacks work with, a handler on the main thread, and the debug flag.
 * It loads no plugin packages.
 */
public final class PluginManager {
    private static Context sAppContext;
    private static Handler sMainHandler;
    private static boolean sDebug;

    private PluginManager() {
    }

    /** Keeps the application context; called once when the app starts. */
    public static synchronized void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** A handler on the main thread, made on first use. */
    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
