package com.baidu.android.common.logging;

/**
 * The app's logging facade. Every part logs through this class so that the
 * whole program's output goes to one place (the platform log) under one tag scheme.
 */
public final class Log {

    private Log() {
    }

    /** Logs a verbose message. */
    public static int v(String tag, String msg) {
        return android.util.Log.v(tag, String.valueOf(msg));
    }

    /** Logs a verbose message with its cause. */
    public static int v(String tag, String msg, Throwable tr) {
        return android.util.Log.v(tag, String.valueOf(msg), tr);
    }

    /** Logs a debug message. */
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }

    /** Logs a debug message with its cause. */
    public static int d(String tag, String msg, Throwable tr) {
        return android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    /** Logs an informational message. */
    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, String.valueOf(msg));
    }

    /** Logs an informational message with its cause. */
    public static int i(String tag, String msg, Throwable tr) {
        return android.util.Log.i(tag, String.valueOf(msg), tr);
    }

    /** Logs a warning. */
    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, String.valueOf(msg));
    }

    /** Logs a warning with its cause. */
    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    /** Logs a warning that only carries its cause. */
    public static int w(String tag, Throwable tr) {
        return android.util.Log.w(tag, tr);
    }

    /** Logs an error. */
    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }

    /** Logs an error with its cause. */
    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    /** Logs an error that only carries its cause. */
    public static int e(String tag, Throwable tr) {
        return android.util.Log.e(tag, "", tr);
    }
}
