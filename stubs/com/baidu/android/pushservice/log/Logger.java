/*
 * Stand-in for the Baidu push service SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/pushservice.
 */
package com.baidu.android.pushservice.log;

import android.util.Log;

/** The push SDK's log. */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
