/*
 * Maps server-pushed configuration sections onto local preferences. A static table records, for
 * each section type, which JSON keys are accepted and which preference key stores each one.
 * appendVersions reports the stored version of every registered type in an outgoing request, and
 * saveConfig stores a received section's version and its registered values. getString and getLong
 * read those preferences back.
 */
package com.baidu.searchbox.net;

import android.text.TextUtils;

import com.baidu.searchbox.net.config.ExtraCommandListener;
import com.baidu.searchbox.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigStore {

    /**
     * Registered section types in first-registration order; appendVersions walks this list and
     * saveConfig accepts only types in it.
     */
    private static ArrayList<String> cachedTypes = new ArrayList<>();

    /**
     * Maps type_key to the preference key that stores that value.
     */
    private static HashMap<String, String> keyToPrefKey = new HashMap<>();

    /**
     * A type is added once; for a repeated type and key the first preference key is kept and later
     * ones are ignored.
     */
    private static void registerConfig(String type, String key, String preferKey) {
        if (!cachedTypes.contains(type)) {
            cachedTypes.add(type);
        }
        String configKey = buildKey(type, key);
        if (!TextUtils.isEmpty(configKey) && !keyToPrefKey.containsKey(configKey)) {
            keyToPrefKey.put(configKey, preferKey);
        }
    }

    static {
        // The static fields above are initialised before this block because static initialisers
        // run in textual order; with the block placed above them, the tables would be reset to
        // empty after registration.
        registerConfig("safeweb", "time", "config_preferkey_safeweb_time");
        registerConfig("safeweb", "safeweb_install_weishi", "config_preferkey_safeweb_safeweb_install_weishi");
        registerConfig("safeweb", "safeweb_update_weishi", "config_preferkey_safeweb_safeweb_update_weishi");
        registerConfig("safeweb", "safeweb_open_pay_guard", "config_preferkey_safeweb_safeweb_open_pay_guard");
        registerConfig("safeweb", "safeweb_pay_guard_working", "config_preferkey_safeweb_safeweb_pay_guard_working");
        registerConfig("share", "iconurl", "config_share_url");
        registerConfig("imgsearch", "host", "config_preferkey_imagesearch_host");
        registerConfig("accountshare", "relstime", "config_preferkey_account_restart_share_time");
        registerConfig("search_da", "interval", "config_search_da_interval");
        registerConfig("video_frame", "action_home", "config_preferkey_video_home_button_action");
        registerConfig("video_frame", "action_search", "config_preferkey_video_search_button_action");
        registerConfig("voice_document", "guide", "pref_voice_document_guide");
        registerConfig("voice_document", "feedback", "pref_voice_document_feedback");
        registerConfig("life_se", "command", "prefpref_life_se_command");
        registerConfig("life_se", "switch", "prefpref_life_se_switch");
        registerConfig("life_point", "switch", "pref_life_point_switch");
        registerConfig("life_point", "command", "pref_life_point_action");
        registerConfig("contact", "limit", "pref_sociality_limit");
        registerConfig("contact", "interval", "pref_sociality_interval");
        registerConfig("baiduhao", "command", "pref_user_baidu_hao_action");
        registerConfig("star", "star_search", "pref_star_search_command");
        registerConfig("star", "star_square", "pref_star_square_command");
        registerConfig("star", "star_switch", "pref_star_switch_key");
        registerConfig("his_blacklist", "csrc", "his_blacklist_data_list");
        //push冷却间隔时间
        registerConfig("push_interval", "push_interval", "pref_push_interval");
        //个人等级
        registerConfig("personal_level", "switch", "pref_personal_level_switch");
        registerConfig("personal_level", "command", "pref_personal_level_action");
    }

    private static String buildKey(String type, String key) {
        // Example: ("contact", "limit") gives "contact_limit", which keyToPrefKey maps to its
        // preference key.
        return type + '_' + key;
    }

    private static String versionKey(String type) {
        // Example: "share" gives "share_version_extra_preferce"; an empty type gives an empty key.
        return TextUtils.isEmpty(type) ? "" : type + "_version_extra_preferce";
    }

    /**
     * Adds "type_v" for each registered type, e.g. "share_v", holding the stored version, or "0"
     * when none was saved; a null param is ignored.
     */
    public static void appendVersions(JSONObject param) {
        if (param != null) {
            for (int i = 0; i < cachedTypes.size(); i++) {
                String type = cachedTypes.get(i);
                if (!TextUtils.isEmpty(type)) {
                    String version = PreferenceUtils.getString(versionKey(type), "0");
                    try {
                        param.put(type + "_v", version);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * get string method.
     *
     * @param key the key
     * @param defaultValue the default value if not find
     * @return the stored value or default value
     */
    public static String getString(String key, String defaultValue) {
        return PreferenceUtils.getString(key, defaultValue);
    }

    /**
     * Returns defaultValue when nothing or an empty string is stored; a stored value must be a
     * decimal long, or Long.parseLong throws NumberFormatException to the caller.
     */
    public static long getLong(String key, long defaultValue) {
        String dValue = getString(key, "");
        if (!TextUtils.isEmpty(dValue)) {
            defaultValue = Long.parseLong(dValue);
        }
        return defaultValue;
    }

    public static void saveConfig(ExtraCommandListener.ExtraCommandData extraCommandData) {
        if (extraCommandData == null) {
            return;
        }
        String content = extraCommandData.getContent();
        String version = extraCommandData.getVersion();
        String type = extraCommandData.getType();
        // Unregistered types, and sections missing a version or content, are dropped before
        // anything is written.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(content) || !cachedTypes.contains(type)) {
            return;
        }
        // The version is stored before parsing, so it stays saved even when content is not valid
        // JSON.
        PreferenceUtils.setString(versionKey(type), version);

        try {
            final JSONObject jsonObject = new JSONObject(content);
            final Iterator<String> keys = jsonObject.keys();
            while (keys != null && keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    String configKey = buildKey(type, key);
                    // Example: type "contact" with content {"limit":"5","x":"1"} writes "5" to
                    // pref_sociality_limit; "x" has no registered preference key and is skipped.
                    String preferKey = keyToPrefKey.get(configKey);
                    if (!TextUtils.isEmpty(preferKey)) {
                        PreferenceUtils.setString(preferKey, jsonObject.getString(key));
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the loop, so keys already written stay saved and the rest are not
            // written.
            e.printStackTrace();
        }
    }
}
