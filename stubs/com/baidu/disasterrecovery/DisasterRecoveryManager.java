/*
 * Stand-in for the disaster-recovery SDK (com.baidu.disasterrecovery), an outside crash
 * protection library that no public repository serves. It keeps the members that the app calls:
 * the switch key, init at start and the report of a caught crash, which it counts.
 */
package com.baidu.disasterrecovery;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Counts the crashes that the app catches and reports, so that a start after repeated crashes
 * can be told apart; the switch that the server sends is kept under {@link #dsSwitchKey}.
 */
public final class DisasterRecoveryManager {

    /** The settings key of the server's on/off switch. */
    public static final String dsSwitchKey = "disaster_recovery_switch";

    private static final String PREFS = "disaster_recovery";
    private static final String KEY_CRASHES = "crash_count";
    private static final String KEY_STARTS = "start_count";
    private static volatile DisasterRecoveryManager sInstance;

    private final Context mContext;

    private DisasterRecoveryManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The one instance. */
    public static DisasterRecoveryManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DisasterRecoveryManager.class) {
                if (sInstance == null) {
                    sInstance = new DisasterRecoveryManager(context);
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Called at the start of the process: counts the start. */
    public void init() {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).apply();
    }

    /** A crash that the app caught: logged and counted. */
    public void handleCrash(Throwable e) {
        Log.w("DisasterRecovery", "caught crash", e);
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(KEY_CRASHES, prefs.getInt(KEY_CRASHES, 0) + 1).apply();
    }

    /** The number of crashes reported so far. */
    public int getCrashCount() {
        return prefs().getInt(KEY_CRASHES, 0);
    }
}
