/*
 * Process-wide holder of a privacy flag, created lazily on the first getInstance call from the
 * application context. Later context arguments are ignored. The flag is read once from the default
 * preference "prvy" and is true when that key is absent. setPrivacyEnabled updates only the field,
 * and when disabling it also clears the app cache and the statistics data.
 */
package com.baidu.searchbox.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.CacheUtils;

public final class PrivacyManager {
    private static PrivacyManager instance;
    private Context mContext;
    private boolean privacyEnabled;

    private PrivacyManager(Context context) {
        mContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        privacyEnabled = sharedPreferences.getBoolean("prvy", true);
    }

    public static PrivacyManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyManager(context);
        }
        return instance;
    }

    public boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    public void setPrivacyEnabled(boolean enabled) {
        privacyEnabled = enabled;
        if (!enabled) {
            CacheUtils.clearCache(mContext);
            StatisticsHelper.getInstance(mContext).clearData();
        }
    }
}
