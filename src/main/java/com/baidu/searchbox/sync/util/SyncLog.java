/*
 * Writes debug logs for sync under the tag sync, prefixing each message with the current thread
 * name and a sub-tag. Nothing is written unless the debug flag is set.
 */
package com.baidu.searchbox.sync.util;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;

public class SyncLog {
    /**
     * Copied once when the class loads, so later changes to AppRuntime.DEBUG are not picked up.
     */
    private static volatile boolean sDebug = AppRuntime.DEBUG;

    private static final String TAG = "sync";

    public static void d(final String subTag, final String msg) {
        if (sDebug) {
            // For thread main, sub-tag FavorSyncTask and message exception, the line reads main :
            // Tag: FavorSyncTask: msg: exception.
            Log.d(TAG, getThreadName() + " : Tag: " + subTag + ": msg: " + msg);
        }
    }

    public static void d(final String subTag, final String msg, final Throwable tr) {
        if (sDebug) {
            Log.d(TAG, getThreadName() + " : Tag: " + subTag + ": msg: " + msg, tr);
        }
    }

    public static void w(final String subTag, final String msg) {
        if (sDebug) {
            Log.w(TAG, getThreadName() + " : Tag: " + subTag + ": msg: " + msg);
        }
    }

    public static void e(final String subTag, final String msg) {
        if (sDebug) {
            Log.e(TAG, getThreadName() + " : Tag: " + subTag + ": msg: " + msg);
        }
    }

    public static void e(final String subTag, final String msg, final Throwable tr) {
        if (sDebug) {
            Log.e(TAG, getThreadName() + " : Tag: " + subTag + ": msg: " + msg, tr);
        }
    }

    /** Same as d; the name that the sync and favor classes call. */
    public static void debug(final String subTag, final String msg) {
        d(subTag, msg);
    }

    /** Same as w. */
    public static void warn(final String subTag, final String msg) {
        w(subTag, msg);
    }

    /** Same as e. */
    public static void error(final String subTag, final String msg) {
        e(subTag, msg);
    }

    /** Same as e with a throwable. */
    public static void error(final String subTag, final String msg, final Throwable tr) {
        e(subTag, msg, tr);
    }

    private static String getThreadName() {
        return Thread.currentThread().getName();
    }
}
