package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mobile statistics SDK: it times each activity's visible spells (resume to
 * pause) and keeps the channel and switches it is given, logging instead of uploading.
 */
public final class StatService {
    private static final String TAG = "StatService";
    private static final Map<String, Long> sResumed = new HashMap<String, Long>();
    private static String sChannel;
    private static int sOn;
    private static int sLogDelaySeconds;

    private StatService() {
    }

    public static synchronized void onResume(Context context) {
        sResumed.put(key(context), System.currentTimeMillis());
    }

    /** Ends the page spell begun by onResume; returns its length in ms, or -1 without one. */
    public static synchronized long onPause(Context context) {
        Long start = sResumed.remove(key(context));
        if (start == null) {
            return -1;
        }
        long duration = System.currentTimeMillis() - start;
        Log.d(TAG, "page " + key(context) + " " + duration + "ms channel=" + sChannel);
        return duration;
    }

    public static synchronized void setAppChannel(Context context, String channel, boolean withVersion) {
        sChannel = channel;
    }

    public static synchronized String getAppChannel() {
        return sChannel;
    }

    /** Delays the first log upload by the given seconds; nothing is uploaded here. */
    public static synchronized void setLogSenderDelayed(int seconds) {
        sLogDelaySeconds = seconds;
    }

    /** Switches on the SDK features given as bit flags (1: exception capture). */
    public static synchronized void setOn(Context context, int flags) {
        sOn |= flags;
    }

    public static synchronized int getOn() {
        return sOn;
    }

    private static String key(Context context) {
        return context instanceof Activity ? context.getClass().getName() + "@"
                + System.identityHashCode(context) : String.valueOf(context);
    }
}
