/*
 * Stores the last used login mode as an int in account preferences under a single key, using the
 * application context.
 */
package com.baidu.android.app.account;

import com.baidu.searchbox.SearchBoxApp;

public final class LastLoginModeStore {
    public static boolean hasLastLoginMode() {
        return AccountPrefs.contains(SearchBoxApp.getAppContext(), "key_last_login_mode_history");
    }

    public static int getLastLoginMode() {
        // Returns 0 when nothing is stored; hasLastLoginMode tells that case apart from a stored
        // 0.
        return AccountPrefs.getInt(SearchBoxApp.getAppContext(), "key_last_login_mode_history", 0);
    }

    public static void setLastLoginMode(int lastLoginMode) {
        AccountPrefs.putInt(SearchBoxApp.getAppContext(), "key_last_login_mode_history", lastLoginMode);
    }
}
