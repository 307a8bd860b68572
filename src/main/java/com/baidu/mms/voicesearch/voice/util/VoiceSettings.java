/*
 * Singleton store for voice search settings in one private SharedPreferences file. Each setter
 * puts a value through a single shared Editor and calls apply at once, so the change shows in
 * reads immediately and reaches disk asynchronously. Getters read prefs directly with per-key
 * defaults. The Cantonese, Sichuan and Shanghai flag setters also raise a "show NEW" flag, and
 * hasNewTipsForSelectedLanguage combines the master language flag with those pairs.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 语音相关设置，保存在SharedPreferences中
 */
public class VoiceSettings {

    private SharedPreferences prefs;
    /**
     * One Editor reused for every write; each apply stores all puts made through it since the last
     * apply.
     */
    private SharedPreferences.Editor editor;

    private static VoiceSettings sInstance;

    private VoiceSettings(Context context) {
        prefs = context.getSharedPreferences("voicesearch_sdk_old_sp_confs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Synchronized so only one instance is built; only the first caller's context is used to open
     * the preferences.
     */
    public static synchronized VoiceSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceSettings(context);
        }
        return sInstance;
    }

    public void setString(String k, String v) {
        editor.putString(k, v);
        commit();
    }

    public void setLong(String k, long v) {
        editor.putLong(k, v);
        commit();
    }

    public void setInt(String k, int v) {
        editor.putInt(k, v);
        commit();
    }

    public void setBoolean(String k, boolean v) {
        editor.putBoolean(k, v);
        commit();
    }

    public void setFloat(String k, float f) {
        editor.putFloat(k, f);
        commit();
    }

    public String getString(String k) {
        // A missing key and a stored "" both read as "".
        return prefs.getString(k, "");
    }

    public long getLong(String k, long def) {
        return prefs.getLong(k, def);
    }

    public int getInt(String k, int def) {
        return prefs.getInt(k, def);
    }

    public void commit() {
        // apply returns nothing and writes to disk in the background, so a failed write is not
        // reported to callers.
        editor.apply();
    }


    public void setPullSuggestionTime(long time) {
        this.setLong("key_pull_get_suggestion_data_time", time);
    }

    public long getPullSuggestionTime() {
        return this.getLong("key_pull_get_suggestion_data_time", 0);
    }

    /**
     * 首次进入语音的时间
     */

    public long getFirstTimeInVoice() {
        return this.getLong("first_time_in_voice", 0);
    }

    public void setFirstTimeInVoice(long time) {
        this.setLong("first_time_in_voice", time);
    }


    public String getCachedVersion() {
        return this.getString("cachedVersion");
    }

    public void setCachedVersion(String ver) {
        this.setString("cachedVersion", ver);

    }

    public void setSpeechGuideSign(int sign) {
        this.setInt("speechGuideSign", sign);
    }

    public long getExpireTime() {
        // An unset expire time reads as 4000.
        return this.getLong("expire", 4000);
    }

    public void setExpireTime(long time) {
        this.setLong("expire", time);
    }

    public void setGuides(String guide) {
        this.setString("guides", guide);
    }

    public void setVoiceHintSwitch(int sw) {
        // Stored values are read back only by this exact key string, so it must stay as written
        // for both the setter and the getter.
        this.setInt("vocie_hint_switch", sw);
    }

    public int getVoiceHintSwitch() {
        // An unset hint switch reads as 1, while the result play switch below defaults to 0.
        return this.getInt("vocie_hint_switch", 1);
    }

    public void setVoiceResultPlaySwitch(int sw) {
        this.setInt("vocie_result_play_switch", sw);
    }

    public int getVoiceResultPlaySwitch() {
        return this.getInt("vocie_result_play_switch", 0);
    }

    public void setLanguageType(int lang) {
        this.setInt("language_type", lang);
    }

    public int getLanguageType() {
        return this.getInt("language_type", 0);
    }

    public void setEnableOptionLangCanton(String flag) {
        //value这里值为1时才记得显示NEW，值为0时不显示
        if ("1".equals(flag) && !"1".equals(getEnableOptionLangCanton())) {
            this.setShowNewOnCantonesSelector(true);
        }
        this.setString("enable_option_lang_canton", flag);
    }

    public String getEnableOptionLangCanton() {
        // Same lookup as getString, with "" for a missing key.
        return this.getStringPref("enable_option_lang_canton");
    }

    public void setEnableOptionLangSichuan(String flag) {
        //value这里值为1时才记得显示NEW，值为0时不显示
        if ("1".equals(flag) && !"1".equals(getEnableOptionLangSichuan())) {
            this.setShowNewOnSichuanSelector(true);
        }
        this.setString("enable_option_lang_sichuan", flag);
    }

    public String getEnableOptionLangSichuan() {
        return this.getStringPref("enable_option_lang_sichuan");
    }

    public void setEnableOptionLangShanghai(String flag) {
        //value这里值为1时才记得显示NEW，值为0时不显示
        if ("1".equals(flag) && !"1".equals(getEnableOptionLangShanghai())) {
            this.setShowNewOnShanghaiSelector(true);
        }
        this.setString("enable_option_lang_shanghai", flag);
    }

    public String getEnableOptionLangShanghai() {
        return this.getStringPref("enable_option_lang_shanghai");
    }

    public void setEnableOptionLang(String flag) {
        this.setString("enable_option_lang", flag);
    }

    public String getEnableOptionLang() {
        return this.getStringPref("enable_option_lang");
    }

    public void setEnableOption(String flag) {
        this.setString("enable_option", flag);
    }

    public String getEnableOption() {
        return this.getStringPref("enable_option");
    }

    public void setLayoutSign(String layout) {
        this.setString("layout_sign", layout);
    }

    public String getLayoutSign() {
        return this.getStringPref("layout_sign");
    }

    public String getStringPref(String key) {
        return this.prefs.getString(key, "");
    }

    public void setRecordGuideSign(long sign) {
        this.setLong("record_guide_sign", sign);
    }

    public long getRecordGuideSign() {
        return this.getLong("record_guide_sign", 0);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setShowNewOnCantonesSelector(boolean isShow) {
        setBoolean("key_is_show_new_on_cantones_selector", isShow);
    }

    public boolean isShowNewOnCantonesSelector() {
        return getBoolean("key_is_show_new_on_cantones_selector", false);
    }

    public void setShowNewOnSichuanSelector(boolean isShow) {
        setBoolean("key_is_show_new_on_sichuan_selector", isShow);
    }

    public boolean isShowNewOnSichuanSelector() {
        return getBoolean("key_is_show_new_on_sichuan_selector", false);
    }

    public void setShowNewOnShanghaiSelector(boolean isShow) {
        setBoolean("key_is_show_new_on_shanghai_selector", isShow);
    }

    public boolean shouldShowNewTips() {
        // Alias kept so callers can ask either name and get the same answer.
        return hasNewTipsForSelectedLanguage();
    }

    public boolean hasNewTipsForSelectedLanguage() {
        // && binds tighter than ||, so this needs the master flag "1" plus at least one dialect
        // whose flag is "1" and whose NEW flag is true. With master "1", canton "1" and its NEW
        // flag true, the result is true; with master "0" it is false whatever the dialects hold.
        return "1".equals(getEnableOptionLang()) &&
                ("1".equals(getEnableOptionLangCanton()) && isShowNewOnCantonesSelector()
                        || "1".equals(getEnableOptionLangSichuan()) && isShowNewOnSichuanSelector()
                        || "1".equals(getEnableOptionLangShanghai()) && isShowNewOnShanghaiSelector());
    }

    public boolean isShowNewOnShanghaiSelector() {
        return getBoolean("key_is_show_new_on_shanghai_selector", false);
    }

    public void setTipsTitle(String title) {
        setString("key_tips_title", title);
    }

    public String getTipsTitle() {
        return getString("key_tips_title");
    }

    public void setTipsTitleCanton(String title) {
        setString("key_tips_title_canton", title);
    }

    public String getTipsTitleCanton() {
        return getString("key_tips_title_canton");
    }

    public void setHasUsedVoiceRecog(boolean used) {
        setBoolean("key_has_used_voice_recog", used);
    }

    public void setDataMigrated(boolean migrated) {
        // The stored key is "has_data_migration", and isDataMigrated reads the same key.
        setBoolean("has_data_migration", migrated);
    }

    public boolean isDataMigrated() {
        return getBoolean("has_data_migration", false);
    }


    /**
     * This class has no getters for these last keys; they can be read only through getInt or
     * getString with the same key strings.
     */
    public void setVoiceSwitch(int value) {
        setInt("voice_switch", value);
    }

    public void setSkinVersion(String value) {
        setString("skin_version", value);
    }

    public void setSoundSwitch(int value) {
        setInt("sound_switch", value);
    }

    public void setVibrateSwitch(int value) {
        setInt("vibrate_switch", value);
    }

    public void setLastSkinId(int value) {
        setInt("last_skin_id", value);
    }

    public void setGuideShown(int value) {
        setInt("guide_shown", value);
    }

    public void setTipCount(int value) {
        setInt("tip_count", value);
    }

    public void setOfflineSwitch(int value) {
        setInt("offline_switch", value);
    }

    public void setSyncVersion(String value) {
        setString("sync_version", value);
    }

    public void setConfigVersion(String value) {
        setString("config_version", value);
    }
}
