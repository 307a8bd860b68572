package com.baidu.speech.core;

import android.util.Log;

/**
 * Stand-in for the speech SDK's log helper.
 */
public final class LogUtil {

    private static final String TAG = "BDSpeech";

    private LogUtil() {
    }

    public static void log_d(String msg) {
        Log.d(TAG, msg);
    }
}
