/*
 * Static helpers that route typed reads and writes to one of two preference stores: the private
 * DefaultPrefsStore for plain methods and QuickConfig for the Quick-prefixed ones. Both stores are
 * lazy singletons, so every call shares the same instance. containsKey checks only the default
 * store, and there is no quick counterpart.
 */
package com.baidu.searchbox.feed;

import com.baidu.searchbox.common.prefs.PreferenceWrapper;
import com.baidu.searchbox.config.QuickConfig;

/**
 * SharedPreferences Utility for Feed
 */
public final class FeedPrefs {

    public static void putString(String key, String value) {
        getDefaultPrefs().putString(key, value);
    }

    /**
     * Default and quick keys live in separate stores, so a value written with putQuickString is
     * not returned here.
     */
    public static String getString(String key, String defValue) {
        return getDefaultPrefs().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        getDefaultPrefs().putInt(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getDefaultPrefs().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        getDefaultPrefs().putLong(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getDefaultPrefs().getLong(key, defValue);
    }

    public static void removeKey(String key) {
        getDefaultPrefs().remove(key);
    }

    public static void removeQuickKey(String key) {
        // Removes from the quick store only; the same key in the default store is left in place.
        getPrefs(1).remove(key);
    }

    public static boolean containsKey(String key) {
        return getDefaultPrefs().contains(key);
    }

    public static void putQuickString(String key, String value) {
        getPrefs(1).putString(key, value);
    }

    public static String getQuickString(String key, String defValue) {
        return getPrefs(1).getString(key, defValue);
    }

    public static void putQuickBoolean(String key, boolean value) {
        getPrefs(1).putBoolean(key, value);
    }

    public static boolean getQuickBoolean(String key, boolean defValue) {
        return getPrefs(1).getBoolean(key, defValue);
    }

    public static void putQuickInt(String key, int value) {
        getPrefs(1).putInt(key, value);
    }

    public static int getQuickInt(String key, int defValue) {
        return getPrefs(1).getInt(key, defValue);
    }

    public static void putQuickLong(String key, long value) {
        getPrefs(1).putLong(key, value);
    }

    public static long getQuickLong(String key, long defValue) {
        return getPrefs(1).getLong(key, defValue);
    }

    private static PreferenceWrapper getDefaultPrefs() {
        return getPrefs(0);
    }

    /**
     * Type 0 selects the default store and 1 the quick store; any other value falls back to the
     * default store.
     */
    private static PreferenceWrapper getPrefs(int prefsType) {
        switch (prefsType) {
            case 0: // default
                return DefaultPrefsStore.getInstance();

            case 1: // quick
                return QuickConfig.getInstance();

            default:
                return DefaultPrefsStore.getInstance();
        }
    }

    /**
     * Private store backing the non-quick methods, created once on first use through its holder
     * class.
     */
    private static class DefaultPrefsStore extends PreferenceWrapper {

        private DefaultPrefsStore() {
            super("com.baidu.searchbox.feed.pref");
        }

        private static final class InstanceHolder {
            private static final DefaultPrefsStore instance = new DefaultPrefsStore();
        }

        public static DefaultPrefsStore getInstance() {
            return InstanceHolder.instance;
        }
    }
}
