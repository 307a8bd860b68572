/*
 * Singleton wrapper over the app's default SharedPreferences that reads typed values with fixed
 * defaults. It stages removals on one shared Editor and writes them with apply. It holds two
 * groups of keys: voice-search state, cleared by clearKeys, and older settings in
 * OLD_SETTING_KEYS. The older settings are read, checked with hasSettings and removed with clear,
 * so a caller should read them before calling clear.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VoicePreferences {
    private static VoicePreferences instance;

    private SharedPreferences preferences;

    /**
     * One Editor is reused for every change, so anything staged on it is written by the next
     * commit, whichever method calls it.
     */
    private SharedPreferences.Editor editor;

    private VoicePreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Synchronized so two concurrent first calls still create only one instance; the context of
     * later calls is ignored.
     */
    public static synchronized VoicePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePreferences(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key yields the empty string, the same result as getStringOrEmpty.
        return preferences.getString(key, "");
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
    
    /**
     * Resets voice-search state keys only. The enable_option, layout_sign, record_guide_sign,
     * vocie_result_play_switch and OLD_SETTING_KEYS entries are left in place.
     */
    public void clearKeys(){
    	editor.remove("key_pull_get_suggestion_data_time");
    	editor.remove("language_type");
    	editor.remove("first_time_in_voice");
    	editor.remove("key_is_show_new_on_cantones_selector");
    	editor.remove("key_is_show_new_on_sichuan_selector");
    	editor.remove("key_is_show_new_on_shanghai_selector");
    	editor.remove("key_has_used_voice_recog");
    	editor.remove("cachedVersion");
    	editor.remove("vocie_hint_switch");
    	editor.remove("speechGuideSign");
    	editor.remove("guides");
    	commit();
    }

    public void commit() {
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting whether the write succeeded.
        editor.apply();
    }

    public int getLanguageType() {
        // Returns 0 when no language has been stored.
        return getInt("language_type", 0);
    }

    public String getCantonOptionLang() {
        return getStringOrEmpty("enable_option_lang_canton");
    }

    public int getSpeechGuideSign() {
        return getInt("speechGuideSign", 0);
    }

    public String getEnableOption() {
        return getStringOrEmpty("enable_option");
    }

    public String getLayoutSign() {
        return getStringOrEmpty("layout_sign");
    }

    public String getStringOrEmpty(String key) {
        return preferences.getString(key, "");
    }

    public String getCachedVersion() {
        return getString("cachedVersion");
    }

    public long getRecordGuideSign() {
        return getLong("record_guide_sign", 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getGuides() {
        return getString("guides");
    }

    public boolean isCantonesSelectorNew() {
        return getBoolean("key_is_show_new_on_cantones_selector",
                false);
    }
    
    public boolean hasUsedVoiceRecog(){
        return getBoolean("key_has_used_voice_recog", false);
    }

    public int getVoiceHintSwitch() {
        // This key defaults to 1, while vocie_result_play_switch below defaults to 0.
        return getInt("vocie_hint_switch",
                1);
    }
    
    public int getVoiceResultPlaySwitch() {
        return getInt("vocie_result_play_switch",
                0);
    }
    

    /** Keys of the settings that older versions kept here and VoiceSettings now keeps. */
    static final String[] OLD_SETTING_KEYS = {"voice_switch", "skin_version", "sound_switch", "vibrate_switch", "last_skin_id", "guide_shown", "tip_count", "offline_switch", "sync_version", "config_version"};

    /** Whether any of the older settings is still stored here. */
    public boolean hasSettings() {
        // Stops at the first stored key, and contains() counts a key whatever type its value has,
        // so one leftover entry is enough.
        for (String key : OLD_SETTING_KEYS) {
            if (preferences.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the older settings once they are copied. */
    public void clear() {
        // Removes all ten keys in one write; keys that are already absent cause no error.
        for (String key : OLD_SETTING_KEYS) {
            editor.remove(key);
        }
        commit();
    }

    /**
     * The getters below read the older keys with a default of 0 or an empty string, so an unset
     * key looks the same as a stored default; hasSettings tells the two apart.
     */
    public int getVoiceSwitch() {
        return preferences.getInt("voice_switch", 0);
    }

    public String getSkinVersion() {
        return preferences.getString("skin_version", "");
    }

    public int getSoundSwitch() {
        return preferences.getInt("sound_switch", 0);
    }

    public int getVibrateSwitch() {
        return preferences.getInt("vibrate_switch", 0);
    }

    public int getLastSkinId() {
        return preferences.getInt("last_skin_id", 0);
    }

    public int getGuideShown() {
        return preferences.getInt("guide_shown", 0);
    }

    public int getTipCount() {
        return preferences.getInt("tip_count", 0);
    }

    public int getOfflineSwitch() {
        return preferences.getInt("offline_switch", 0);
    }

    public String getSyncVersion() {
        return preferences.getString("sync_version", "");
    }

    public String getConfigVersion() {
        return preferences.getString("config_version", "");
    }
}
