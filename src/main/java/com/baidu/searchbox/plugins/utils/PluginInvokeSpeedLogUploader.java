/*
 * Holds the switch and handler for plugin invoke speed logging. The switch reports disabled in
 * every case, and setHandler only stores the given handler in a static field.
 */
package com.baidu.searchbox.plugins.utils;

import android.os.Handler;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

public final class PluginInvokeSpeedLogUploader {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String LOG_TAG = "PluginInvokeSpeedLogUploader";

    private static boolean mIsRunning = false;
    private static String UPLOAD_URL = "http://apptest.example/client/android/interfaceTest/php/postfile.php";
    private static Handler mHandler = null;

    /**
     * Returns false unconditionally; debug builds also log that the switch is off.
     */
    public static boolean isSpeedLogEnabled() {
        // 无论任何情况下都不进行传递
        if (DEBUG) {
            Log.d(LOG_TAG, "SWITCH_PLUGIN_INVOKE_SPEED_LOG is not open.");
        }
        return false;
    }

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }
}
