package com.baidu.voicesearch.middleware.utils;

import android.util.Log;

/**
 * Logging of the voice search code. Messages go to logcat only while logging is enabled: always in
 * debug builds, or after the hidden switch on the voice panel turns it on.
 */
public final class AppLogger {

    private static volatile boolean loggingEnabled = DebugConfig.DEBUG;

    private AppLogger() {
    }

    /** Turns logging on or off for the rest of the process. */
    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void v(String tag, String msg) {
        if (loggingEnabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (loggingEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (loggingEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (loggingEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (loggingEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /** Same as {@link #v}. */
    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    /** Same as {@link #d}. */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /** Same as {@link #i}. */
    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /** Same as {@link #e}. */
    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
