/*
 * Persists the A/B test settings as single keys in the private "abtesting" SharedPreferences file.
 * Each setter opens an editor, puts one value and calls apply. That updates the in-memory copy at
 * once and writes to disk in the background, so a getter called right after sees the new value.
 * Each getter reads its key with a fixed default, so a fresh install gets defaults rather than
 * null.
 */
package com.baidu.abtest.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.abtest.util.StatisticFiles;

/**
 * AbTestSettings implemented by android SharedPreferences
 */

public class SharedPrefsSettings implements AbTestSettings {

    private final SharedPreferences prefs;
    private Context mContext;

    public SharedPrefsSettings(Context activityContext) {
        super();
        this.mContext = activityContext;
        prefs = mContext.getSharedPreferences("abtesting", Context.MODE_PRIVATE);
    }

    @Override
    public void setConfigVersion(String configVersion) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("conf_version", configVersion);
        editor.apply();
    }

    @Override
    public String getConfigVersion() {
        // Returns "0" until a version has been stored.
        return prefs.getString("conf_version", "0");
    }

    @Override
    public void setClientId(String clientId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("client_id", clientId);
        editor.apply();
    }

    @Override
    public long getLastUploadTime() {
        // Returns StatisticFiles.defaultUploadTime, which is 0, until an upload time has been
        // recorded.
        return this.prefs.getLong("last_upload_time", StatisticFiles.defaultUploadTime);
    }

    @Override
    public void setLastUploadTime(long currentTimeMillis) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_upload_time", currentTimeMillis);
        editor.apply();
    }

    @Override
    public String getClientId() {
        // Returns an empty string when no client id has been stored.
        return prefs.getString("client_id", "");
    }

    @Override
    public void setSwitchConfig(String switchId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("switch_config", switchId);
        editor.apply();
    }

    @Override
    public String getSwitchConfig() {
        return prefs.getString("switch_config", "");
    }

    @Override
    public void setUploadInterval(long interval) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("upload_interval", interval);
        editor.apply();
    }

    @Override
    public void setAppVersion(String appVersion) {
        // A null or empty version is ignored, so the last stored version stays rather than being
        // cleared.
        if (!TextUtils.isEmpty(appVersion)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("app_version", appVersion);
            editor.apply();
        }
    }

    @Override
    public String getAppVersion() {
        return prefs.getString("app_version", "");
    }

}
