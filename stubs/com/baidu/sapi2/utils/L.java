package com.baidu.sapi2.utils;

import android.util.Log;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Debug logging.
 */
public final class L {
    private static final String TAG = "sapi";

    private L() {
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
