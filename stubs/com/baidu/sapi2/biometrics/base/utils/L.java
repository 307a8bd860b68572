package com.baidu.sapi2.biometrics.base.utils;

import android.util.Log;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Logging of the face check.
 */
public final class L {
    private static final String TAG = "sapi_bio";

    private L() {
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
