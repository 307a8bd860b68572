package com.baidu.searchbox.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.config.message.ContentMessage;

/**
 * The text size that the user chose for pages and the feed: a level from 0 (small) through 1
 * (standard, the default) and 2 (big) to 3 (very big), kept in the default settings. Pages
 * and scripts see the level one-based.
 */
public final class FontSizeHelper {

    /** The settings key of the level. */
    public static final String KEY_FONT_SIZE = "pref_key_font_size";
    /** The settings key of the last level that the user picked on the settings screen. */
    public static final String KEY_FONT_SIZE_RECORD = "pref_key_font_size_record";
    /** Small text. */
    public static final int FONT_SIZE_SMALL = 0;
    /** Standard text, the default. */
    public static final int FONT_SIZE_STANDARD = 1;
    /** Big text. */
    public static final int FONT_SIZE_BIG = 2;
    /** Very big text. */
    public static final int FONT_SIZE_VERY_BIG = 3;
    /** The id of the content message that carries a new level. */
    private static final int MESSAGE_FONT_SIZE = 1;

    private FontSizeHelper() {
    }

    private static Context app(Context context) {
        return context != null ? context.getApplicationContext() : AppContextHolder.getAppContext();
    }

    private static int clamp(int level) {
        return Math.max(FONT_SIZE_SMALL, Math.min(FONT_SIZE_VERY_BIG, level));
    }

    /** The stored level (0..3); the application's when context is null. */
    public static int getFontSize(Context context) {
        return clamp(PreferenceManager.getDefaultSharedPreferences(app(context))
                .getInt(KEY_FONT_SIZE, FONT_SIZE_STANDARD));
    }

    /** Same as {@link #getFontSize(Context)}. */
    public static int getFontSizeLevel(Context context) {
        return getFontSize(context);
    }

    /** Same as {@link #getFontSize(Context)}: the web view's zoom mode. */
    public static int getFontSizeMode(Context context) {
        return getFontSize(context);
    }

    /** The level for pages, one-based ("1" to "4"). */
    public static String getFontSizeValue(Context context) {
        return String.valueOf(getFontSize(context) + 1);
    }

    /**
     * Stores a level (a value outside 0..3 is brought into it) and tells the pages and the feed:
     * content message 1 carries the new level.
     */
    public static void setFontSize(Context context, int level) {
        int size = clamp(level);
        PreferenceManager.getDefaultSharedPreferences(app(context)).edit()
                .putInt(KEY_FONT_SIZE, size).apply();
        RxBus.post(new ContentMessage(MESSAGE_FONT_SIZE, Integer.valueOf(size)));
    }

    /** Stores a level for the application. */
    public static void applyFontSize(int level) {
        setFontSize(null, level);
    }

    /** The level that a slider position stands for. */
    public static int getFontSizeByIndex(int index) {
        return clamp(index);
    }

    /** Same as {@link #getFontSizeByIndex(int)}. */
    public static int progressToFontSize(int progress) {
        return clamp(progress);
    }

    /** Keeps the one-based level that the user left the settings screen with. */
    public static void recordFontSize(int oneBasedLevel) {
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext()).edit()
                .putInt(KEY_FONT_SIZE_RECORD, oneBasedLevel).apply();
    }
}
