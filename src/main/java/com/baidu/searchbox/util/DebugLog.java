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
}
