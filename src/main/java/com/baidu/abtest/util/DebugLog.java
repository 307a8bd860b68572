/*
 * Conditional logging: every method does nothing until setEnabled(true). Once enabled, each call
 * writes to the Android log under one fixed tag, with the current thread's name and the given tag
 * prefixed to the message.
 */
package com.baidu.abtest.util;

import android.util.Log;

public class DebugLog {

    /**
     * volatile, so a flag set on one thread is seen by logging calls made on other threads.
     */
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void debug(String Tag, String msg) {
        if (enabled) {
            Log.d("auncel", getThreadName() + " : Tag: " + Tag + ", " + msg);
        }
    }

    public static void warn(String Tag, String msg) {
        if (enabled) {
            Log.w("auncel", getThreadName() + " : Tag: " + Tag + ", " + msg);
        }
    }

    public static void warnWithThrowable(String Tag, String msg, Throwable tr) {
        if (enabled) {
            Log.w("auncel", getThreadName() + " : Tag: " + Tag + ", " + msg, tr);
        }
    }

    public static void error(String Tag, String msg) {
        if (enabled) {
            Log.e("auncel", getThreadName() + " : Tag: " + Tag + ", " + msg);
        }
    }

    public static void errorWithThrowable(String Tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e("auncel", getThreadName() + " : Tag: " + Tag + ", " + msg, tr);
        }
    }

    private static String getThreadName() {
        return Thread.currentThread().getName();
    }

}
