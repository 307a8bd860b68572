package com.baidu.android.app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The account layer's own preference file. Profile values of the signed-in user (phone, email,
 * portrait, ...) and the account flags live here; older versions kept some of them in the default
 * preferences, which {@link #getLegacyString} still reads for the one-time migration.
 */
public final class AccountPrefs {
    /** Name of the preference file that holds the account values. */
    static final String PREFS_NAME = "account_prefs";

    private AccountPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    /**
     * Reads a value from the default preferences, where versions before the account file kept it.
     */
    public static String getLegacyString(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(key, def);
    }
}
