package com.baidu.voicesearch.middleware.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the voice search code (server controls, skins, debug URLs), kept in one
 * shared preferences file.
 */
public final class PrefsStore {

    static final String PREFS_NAME = "voice_search_prefs";

    private PrefsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a value under its own type: Integer, Long, Boolean and Float as such, anything else
     * as its string; null removes the key.
     */
    public static void putValue(Context context, String key, Object value) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putInt(Context context, String key, int value) {
        putValue(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        putValue(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putValue(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        putValue(context, key, value);
    }

    /** Reads an int; a value stored as a long is narrowed, any other type gives the default. */
    public static int getInt(Context context, String key, int defValue) {
        Object value = get(context, key);
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    /** Reads a long; a value stored as an int is widened, any other type gives the default. */
    public static long getLong(Context context, String key, long defValue) {
        Object value = get(context, key);
        return value instanceof Number ? ((Number) value).longValue() : defValue;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        Object value = get(context, key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public static String getString(Context context, String key, String defValue) {
        Object value = get(context, key);
        return value != null ? value.toString() : defValue;
    }

    private static Object get(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return prefs(context).getAll().get(key);
    }
}
