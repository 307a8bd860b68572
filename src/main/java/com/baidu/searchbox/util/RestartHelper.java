package com.baidu.searchbox.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Work that must be done before the app kills its own process for a restart.
 */
final class RestartHelper {

    private RestartHelper() {
    }

    /**
     * Writes the default settings file synchronously, so that changes made with apply()
     * just before the kill (such as a new server environment) are on disk.
     */
    static void beforeKillProcess(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().commit();
    }
}
