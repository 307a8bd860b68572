/*
 * Reads and writes one on/off auto-refresh flag, kept as an int in the private "settings"
 * preferences, where -1 means the flag was never written and the answer comes from
 * AutoRefreshDbHelper instead. setAutoRefresh stores 1 or 0, clears the in-memory cache and
 * broadcasts one of two actions so receivers can start or stop refreshing. isAutoRefreshEnabled
 * answers later reads from cachedState once it has been filled.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.searchbox.database.AutoRefreshDbHelper;

/**
 * Auto refresh setting, stored in shared preferences with a database fallback.
 */

public final class AutoRefreshSettings {
    private static final boolean DEBUG = AppRuntime.DEBUG & true;
    private static final String TAG = AutoRefreshSettings.class.getSimpleName();

    private Context mContext;
    private static AutoRefreshSettings instance;
    /**
     * -1 means not loaded yet; otherwise 1 or 0 mirrors the value last read through
     * isAutoRefreshEnabled.
     */
    private int cachedState = -1;

    private AutoRefreshSettings(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public static AutoRefreshSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AutoRefreshSettings(context);
        }
        return instance;
    }

    public boolean isAutoRefreshOn() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // The -1 default marks a preference never written; any stored value other than 1 counts as
        // off.
        int state = sharedPreferences.getInt("autorefreshding", -1);
        boolean enabled = false;

        if (state != -1) {
            enabled = (state == 1);
        }
        else {
            enabled = AutoRefreshDbHelper.getInstance(mContext).isAutoRefreshOn();
        }
        return enabled;
    }

    public void setAutoRefresh(boolean enabled) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("autorefreshding", enabled ? 1 : 0);
        editor.commit();

        // Reset so the next isAutoRefreshEnabled call rereads storage instead of returning the old
        // value.
        cachedState = -1;
        Intent intent = enabled ? new Intent("com.baidu.searchbox.action.OPEN_REFRESH_WEA")
                : new Intent("com.baidu.searchbox.action.STOP_REFRESH_WEA");
        mContext.sendBroadcast(intent);
    }

    public boolean isAutoRefreshEnabled() {
        boolean enabled = false;
        // Only the first call after construction or after setAutoRefresh reads storage; later
        // calls return the cached answer.
        if (cachedState == -1) {
            enabled = isAutoRefreshOn();
            cachedState = enabled ? 1 : 0;
        }
        else {
            enabled = (cachedState == 1);
        }
        return enabled;
    }
}
