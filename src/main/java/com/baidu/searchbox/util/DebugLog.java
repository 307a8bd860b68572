package com.baidu.searchbox.util;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Forwards to android.util.Log only when SearchBoxApp.DEBUG is set. Otherwise it logs nothing and
 * returns 0.
 */
public final class DebugLog {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    public static int d(String tag, String msg) {
        return DEBUG ? Log.d(tag, msg) : 0;
    }

    public static int e(String tag, String msg) {
        return DEBUG ? Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return DEBUG ? Log.e(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg) {
        return DEBUG ? Log.i(tag, msg) : 0;
    }

    public static int v(String tag, String msg) {
        return DEBUG ? Log.v(tag, msg) : 0;
    }

    public static int w(String tag, String msg) {
        return DEBUG ? Log.w(tag, msg) : 0;
    }

    /** Same as {@link #v(String, String)}. */
    public static int verbose(String tag, String msg) {
        return v(tag, msg);
    }

    /** Same as {@link #d(String, String)}. */
    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    /** Same as {@link #i(String, String)}. */
    public static int info(String tag, String msg) {
        return i(tag, msg);
    }

    /** Same as {@link #w(String, String)}. */
    public static int warn(String tag, String msg) {
        return w(tag, msg);
    }

    /** Same as {@link #e(String, String)}. */
    public static int error(String tag, String msg) {
        return e(tag, msg);
    }

    /** Same as {@link #e(String, String, Throwable)}. */
    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return e(tag, msg, tr);
    }
}
