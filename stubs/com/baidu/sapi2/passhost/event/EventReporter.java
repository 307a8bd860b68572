package com.baidu.sapi2.passhost.event;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 * Reports sign-in events to the plug-in host; this stand-in has no host and logs them.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void report(int eventId, Object[] args) {
        Log.d(TAG, eventId + " " + Arrays.toString(args));
    }
}
