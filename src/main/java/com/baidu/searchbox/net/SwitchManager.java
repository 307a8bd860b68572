/*
 * Applies server-delivered feature switches to local settings. setSwitchInfo walks the response
 * items and turns each switch item's content into a boolean via getSwitchValue. When the name is
 * in switchKeyMap, that boolean is written under the mapped preference key, and then any
 * name-specific branch runs, so a name can get both treatments. Branches store values in
 * PreferenceUtils, QuickConfig or CommonPrefs, or call into the webkit plugin, privacy, search and
 * push managers. The usrevt switch goes to handleStatisticSwitch, which parses a JSON policy into
 * StatisticCache.
 */
package com.baidu.searchbox.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.disasterrecovery.DisasterRecoveryManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.prefs.CommonPrefs;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.database.SwitchItem;
import com.baidu.searchbox.moplus.MoPlusManager;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.privacy.PrivacyManager;
import com.baidu.searchbox.push.PushServiceManager;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticCache;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.speedflow.SpeedFlowCache;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchManager {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    // Server switch name -> local boolean preference key
    private static final HashMap<String, String> switchKeyMap = new HashMap<>();

    static {
        switchKeyMap.put("card", "card");
        switchKeyMap.put("zeus", "video_kernel_plugin_zeus_switch");
        switchKeyMap.put("imbar", "ime_banner_switch");
        switchKeyMap.put("vdl", "video_download_switch");
        switchKeyMap.put("soht", "sug_history_recommand_switch");
        switchKeyMap.put("sonb", "sug_nearby_switch");
        switchKeyMap.put("secry", "search_params_encrypt_switch");
        switchKeyMap.put("wallet", "my_wallet_switch");
        switchKeyMap.put("ligmsg", "lightapp_push_open");
        switchKeyMap.put("ogcs", "oem_global_switch");
        switchKeyMap.put("seweb", "security_web_switch");
        switchKeyMap.put("bdmsg", "baidu_msg_show");
        switchKeyMap.put("msgjoin", "msg_merge");
        switchKeyMap.put("directno", "sug_zhida_switch");
        switchKeyMap.put("seenhance", "search_enhancement_switch");
        switchKeyMap.put("ahjswt", "search_antihijack_switch");
        switchKeyMap.put("ahjicswt", "search_antihijack_upload_switch");
        switchKeyMap.put("asguide", "appsearch_download_guide_switch");
        switchKeyMap.put("adcut", "prefs_no_ads_server_setting");
        switchKeyMap.put("nsfsv", "novel_switch");
        switchKeyMap.put("hisync", "search_his_sync_switch");
        switchKeyMap.put("hisyncset", "user_his_sync_switch");
        switchKeyMap.put("zeusspdy3", "zeus_spdy3_switch");
        switchKeyMap.put("voice_sao_anim", "box_voice_sao_animation_switch");
        switchKeyMap.put("logintype", "account_default_smslogin_switch");
        switchKeyMap.put("reloginshare", "account_restart_share_switch");
        switchKeyMap.put("sync", "account_sync_switch");
        switchKeyMap.put("cloud_save", "cloud_save_switch");
        switchKeyMap.put("video_cloud_save", "video_cloud_save_switch");
        switchKeyMap.put("mhisentry", "his_sync_show_more_switch");
        switchKeyMap.put("antisign", "search_antihijack_sign_switch");
        switchKeyMap.put("zeuspageupload", "zeus_errorinfo_upload_switch");
        switchKeyMap.put("navstyle", "navigation_bar_style_switch");
        switchKeyMap.put("navcollapse", "navigation_bar_style_collapsible_switch");
        switchKeyMap.put("acc_l_guide_set", "account_user_settings_for_login_switch");
        switchKeyMap.put("acc_r_guide_set", "account_user_settings_for_register_switch");
        switchKeyMap.put("acc_n_setpass", "account_need_setting_password_for_logout_switch");
        switchKeyMap.put("acc_l_third", "account_third_login_switch");
        switchKeyMap.put("voice_login", "account_voice_login_switch");
        switchKeyMap.put("travel_login", "account_guest_login_switch");
        switchKeyMap.put("vol", "vol");
        switchKeyMap.put("video_live", "video_live");
        switchKeyMap.put("guard_icon_switch", "guard_icon_switch");
        switchKeyMap.put("https_sniff", "https_search_switch");
        switchKeyMap.put("bdSecretary", "bdSecretary");
        switchKeyMap.put("order_payment", "order_payment");
        switchKeyMap.put("socail_comment", "mycomments_show");
        switchKeyMap.put("search_frame", "load_url_in_main");
        switchKeyMap.put("risky_pop_check", "risky_popup_check_switch");
        switchKeyMap.put("novel_diff", "novel_diff_enable");
        switchKeyMap.put("novel_segment", "novel_segment_enable");
        switchKeyMap.put("location_permission", "location_permission_enable");
        switchKeyMap.put("download_story_enable", "download_story_switch");
    }

    /**
     * Assumes the response, its data and its item list are non-null; null and non-SwitchItem
     * entries are skipped. Items are applied in list order, so if the same name appears twice the
     * later item's values overwrite the earlier ones.
     */
    public static void setSwitchInfo(Context context, NetData.NetResponse response) {
        ArrayList<NetData.ResponseItem> items = response.getData().getItems();
        if (DEBUG) {
            Log.d("SwitcherManager", "start setSwitchInfo");
        }
        for (NetData.ResponseItem item : items) {
            if (item != null && (item instanceof SwitchItem)) {
                SwitchItem switchItem = (SwitchItem) item;
                String key = switchItem.getName();
                // Computed once per item, even for switches whose content is JSON or a number; for
                // those the boolean is true, since any content other than 0 counts as on.
                boolean value = getSwitchValue(switchItem);
                // A mapped key that is empty is skipped rather than stored; names outside the map
                // only take effect through the branches below.
                if (switchKeyMap.containsKey(key)) {
                    String preKey = switchKeyMap.get(key);
                    if (!TextUtils.isEmpty(preKey)) {
                        PreferenceUtils.setBoolean(preKey, value);
                    }
                }
                if (DEBUG) {
                    Log.d("SwitcherManager", "Switch info: switch name = " + key + "," + "  value = " + value + "," + "  content = " + switchItem.getContent() + "," + "  url = " + switchItem.getUrl());
                }
                // At most one branch runs per name; names with no branch and no map entry are
                // ignored.
                if (TextUtils.equals(key, "usrevt")) {
                    handleStatisticSwitch(context, switchItem);
                } else if (TextUtils.equals(key, "netspd")) {
                    PreferenceUtils.setBoolean("net_speed_test_switch", value);
                    // The command URL is only replaced when the server sends one, so an older URL
                    // survives an item without it.
                    if (!TextUtils.isEmpty(switchItem.getUrl())) {
                        PreferenceUtils.setString("net_speed_test_command_url", switchItem.getUrl());
                    }
                } else if (TextUtils.equals(key, "spdy")) {
                    // applySpdyMode is called after the setter so the mode is applied with the
                    // updated flag.
                    WebkitKernelPlugin.setSpdySetting(context, value);
                    WebkitKernelPlugin.applySpdyMode(context);
                } else if (TextUtils.equals(key, "subs")) {
                    WebkitKernelPlugin.setSpdyOnlySearch(context, value);
                    WebkitKernelPlugin.applySpdyMode(context);
                } else if (TextUtils.equals(key, "prco")) {
                    WebkitKernelPlugin.setPreConnect(context, value);
                } else if (TextUtils.equals(key, "prlo")) {
                    WebkitKernelPlugin.setPreLoad(context, value);
                } else if (TextUtils.equals(key, "period")) {
                    // Content is JSON such as {"ap":600,"am":30}; a missing field falls back to
                    // the push or MoPlus manager's current default, and a negative value leaves
                    // the stored interval untouched. Malformed JSON changes neither value.
                    String periodConfig = switchItem.getContent();
                    if (!TextUtils.isEmpty(periodConfig)) {
                        try {
                            JSONObject json = new JSONObject(periodConfig);
                            long timeout = json.optLong("ap", PushServiceManager.getInstance(context).getDefaultInterval(context));
                            if (timeout >= 0) {
                                PreferenceUtils.setLong("enable_push_service_interval", timeout);
                            }
                            long siTimeout = json.optLong("am", MoPlusManager.getInstance(context).getDelaySeconds(context));
                            if (siTimeout >= 0) {
                                PreferenceUtils.setLong("enable_local_server_interval", siTimeout);
                            }
                        } catch (JSONException e) {
                            if (DEBUG) {
                                Log.d("SwitcherManager", "json err:" + e.getMessage());
                            }
                        }
                    }
                } else if (TextUtils.equals(key, "mspeaker")) {
                    // Only compares the server value with the stored one, defaulting to the
                    // opposite of value so a missing preference never matches; nothing is written.
                    boolean lastState = PreferenceUtils.getBoolean("weather_remind_switch", !value);
                    if (value == lastState && DEBUG) {
                        Log.i("SwitcherManager", "Local weather remind switch get the same value!");
                    }
                } else if (TextUtils.equals(key, "psnl")) {
                    // Stored under prvy and also pushed to PrivacyManager so both hold the same
                    // value.
                    PreferenceUtils.setBoolean("prvy", value);
                    PrivacyManager.getInstance(context).setPrivacyEnabled(value);
                } else if (TextUtils.equals(key, "adcut")) {
                    // Besides the mapped boolean written above, the raw content string is handed
                    // to the webkit plugin.
                    WebkitKernelPlugin.setNoAdsServerSetting(context, switchItem.getContent());
                } else if (TextUtils.equals(key, "bottom_navi_adcut")) {
                    WebkitKernelPlugin.setBottomNaviNoAdsSetting(context, switchItem.getContent());
                } else if (TextUtils.equals(key, "nsfsv")) {
                    PreferenceUtils.setBoolean("novel_swtich_special_version", value);
                } else if (TextUtils.equals(key, "hisync")) {
                    // The switch value is not passed here; the mapped boolean was already written
                    // above before this call.
                    SearchManager.updateHistorySyncState(false);
                } else if (TextUtils.equals(key, "https_switch")) {
                    // Evaluates to true unless content is exactly 0; null, empty or any other text
                    // all enable https.
                    boolean httpsUse = TextUtils.equals(switchItem.getContent(), "1") || !TextUtils.equals(switchItem.getContent(), "0");
                    QuickConfig.getInstance().putBoolean("key_box_use_https", httpsUse);
                } else if (TextUtils.equals(key, "https_dotswitch")) {
                    // Same rule: logging stays on unless content is 0; TlsProber reads this key to
                    // decide whether to report.
                    boolean httpsLog = !TextUtils.equals(switchItem.getContent(), "0");
                    QuickConfig.getInstance().putBoolean("key_https_log", httpsLog);
                } else if (TextUtils.equals(key, "disaster_recovery")) {
                    PreferenceUtils.setBoolean(DisasterRecoveryManager.dsSwitchKey, value);
                } else if (TextUtils.equals(key, "outer_ability")) {
                    CommonPrefs.getInstance().setBoolean("sec_ability_log_en", value);
                } else if (TextUtils.equals(key, "check_ability")) {
                    CommonPrefs.getInstance().setBoolean("sec_abi_chk_en", value);
                } else if (TextUtils.equals(key, "aps_js_check_ability")) {
                    CommonPrefs.getInstance().setBoolean("aps_js_sec_abi_chk_en", value);
                } else if (TextUtils.equals(key, "aps_invoke_check_ability")) {
                    CommonPrefs.getInstance().setBoolean("aps_invoke_sec_abi_chk_en", value);
                } else if (TextUtils.equals(key, "bdwindow_fresh_first")) {
                    PreferenceUtils.setBoolean("refresh_add_first_switch", value);
                } else if (TextUtils.equals(key, "voice_entry")) {
                    QuickConfig.getInstance().putBoolean("voice_entry_need_show", value);
                } else if (TextUtils.equals(key, "hf")) {
                    QuickConfig.getInstance().putBoolean("hf_redirect_url_switch", value);
                } else if (TextUtils.equals(key, "ogcs")) {
                    QuickConfig.getInstance().putBoolean("oem_global_switch", value);
                } else if (TextUtils.equals(key, "wallet")) {
                    QuickConfig.getInstance().putBoolean("my_wallet_switch", value);
                } else if (TextUtils.equals(key, "activity_trace")) {
                    QuickConfig.getInstance().putBoolean("activity_trace_enable", value);
                } else if (TextUtils.equals(key, "nuomi_sdk")) {
                    QuickConfig.getInstance().putBoolean("bner_sdk_enable", value);
                } else if (TextUtils.equals(key, "video_compress")) {
                    QuickConfig.getInstance().putBoolean("video_compress_enable", value);
                } else if (TextUtils.equals(key, "t7_mem_ctl")) {
                    try {
                        // Content must be a decimal integer; null or non-numeric text throws, is
                        // caught, and leaves the stored value unchanged.
                        int val = Integer.parseInt(switchItem.getContent());
                        QuickConfig.getInstance().putInt("t7_mem_ctl", val);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(key, "xlis_lg_enable")) {
                    QuickConfig.getInstance().putBoolean("xlis_lg_enable", value);
                } else if (TextUtils.equals(key, "syswebkit")) {
                    QuickConfig.getInstance().putBoolean("USE_SYS_WEBKIT", value);
                }
            }
        }
    }

    /**
     * Maps content 1 to true and 0 to false; any other value, including null or empty, defaults to
     * true.
     */
    private static boolean getSwitchValue(SwitchItem item) {
        if (TextUtils.equals(item.getContent(), "1")) {
            return true;
        }
        if (TextUtils.equals(item.getContent(), "0")) {
            return false;
        }
        if (DEBUG) {
            Log.i("SwitcherManager", "getSwitchValue, server don't set switch");
        }
        return true;
    }

    /**
     * Content is a JSON policy with a master flag, per-type sub switches and upload tuning fields.
     * Returns false only for empty content or a null sub object; the caller ignores the result.
     */
    private static boolean handleStatisticSwitch(Context context, SwitchItem item) {
        String content = item.getContent();
        if (DEBUG) {
            Log.e("SwitcherManager", "statistic switch:" + content);
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            // getString throws if master is absent, which lands in the catch and skips all
            // settings below.
            String master = json.getString("master");
            // An empty or 0 master enables statistics and returns at once, without touching sub
            // switches, timeouts or thresholds.
            if (TextUtils.isEmpty(master) || master.equals("0")) {
                StatisticsHelper.getInstance(context).enableStatistics();
                return true;
            }
            // getJSONObject throws JSONException when sub is missing or not an object, so such
            // content also ends in the catch.
            JSONObject sub = json.getJSONObject("sub");
            if (sub == null) {
                return false;
            }
            if (DEBUG) {
                Log.d("SwitcherManager", "master switch 1: " + sub.toString());
            }
            StatisticCache cache = StatisticCache.getInstance(context);
            // Only keys listed in StatisticCache.switchKeys are copied, each under the
            // ubc1_ue_sub_preff_ prefix; thirdpart holds a nested object and is stored as its JSON
            // text, other keys as strings. Absent keys keep their earlier stored value.
            for (String key : StatisticCache.switchKeys) {
                if (sub.has(key)) {
                    if (TextUtils.equals(key, "thirdpart")) {
                        if (DEBUG) {
                            Log.d("SwitcherManager", "sub switch: " + sub.getJSONObject(key).toString());
                        }
                        cache.setPreference("ubc1_ue_sub_preff_" + key, sub.getJSONObject(key).toString());
                    } else {
                        cache.setPreference("ubc1_ue_sub_preff_" + key, sub.getString(key));
                    }
                }
            }
            // When sub key 03 is the string 0, collected statistics and their files are deleted; a
            // missing key gives an empty string and deletes nothing.
            if ("0".equals(sub.optString("03"))) {
                StatisticsHelper.getInstance(context).clearStatData();
                cache.deleteStatFiles();
            }
            // The speed flow cache is cleared when no statistic switch is on, except in global
            // debug builds.
            if (!(SearchBoxApp.GLOBAL_DEBUG || StatisticCache.getInstance(context).hasAnySwitchOn())) {
                SpeedFlowCache.getInstance(context).clearCache();
            }
            long currentTime = System.currentTimeMillis();
            // timeout is in days and must lie in 4 to 30, else 7 is used; for example 10 gives now
            // plus 10 × 86,400,000 = 864,000,000 ms, while 2.5 falls back to 7 days.
            double tmpDays = json.optDouble("timeout", 7.0d);
            if (tmpDays < 4.0d || tmpDays > 30.0d) {
                tmpDays = 7.0d;
            }
            cache.setTimeout(((long) (86400000.0d * tmpDays)) + currentTime);
            // threshold must lie in 1 to 300, else 10; it is stored as given, as a double.
            double tmpThreshold = json.optDouble("threshold", 10.0d);
            if (tmpThreshold < 1.0d || tmpThreshold > 300.0d) {
                tmpThreshold = 10.0d;
            }
            cache.setThreshold(tmpThreshold);
            // timeup is also in days, limited to 1 to 4 and defaulting to 2; unlike timeout it is
            // stored as a duration, e.g. 3 days gives 259,200,000 ms, with no current time added.
            double tmpTimeup = json.optDouble("timeup", 2.0d);
            if (tmpTimeup < 1.0d || tmpTimeup > 4.0d) {
                tmpTimeup = 2.0d;
            }
            cache.setTimeup((long) (86400000.0d * tmpTimeup));
            // Both timestamps are seeded with now only if absent, so existing records are not
            // reset.
            if (!cache.hasLastUploadTime()) {
                cache.setLastUploadTime(context, System.currentTimeMillis());
            }
            if (!cache.hasLastVisitRecordTime()) {
                cache.setLastVisitRecordTime(context, System.currentTimeMillis());
            }
            return true;
        } catch (JSONException e) {
            if (!DEBUG) {
                return true;
            }
            Log.d("SwitcherManager", "json err:" + e.getMessage());
            return true;
        }
    }
}
