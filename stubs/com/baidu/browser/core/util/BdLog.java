/*
 * Stand-in for the browser kernel's core library (com.baidu.browser.core), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.core.util;

import android.util.Log;

/** The kernel library's log: android.util.Log under the kernel's tag. */
public final class BdLog {

    private static final String TAG = "BdLog";

    private BdLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void printStackTrace(Throwable t) {
        Log.w(TAG, t);
    }
}
