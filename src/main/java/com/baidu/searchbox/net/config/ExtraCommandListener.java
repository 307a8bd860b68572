/*
 * Keeps a set of server-pushed settings and lists in step with the server through a version
 * handshake. addPostData reads each setting's last stored version and nests them as "extra_v"
 * inside the shared "version" object of the outgoing config request. parseResponse turns each
 * returned element into either a RestoreHomeIntervalData (type "btoh_min") or a generic
 * ExtraCommandData. handleResponse then routes each item by type to the store or manager that owns
 * it, usually recording the new version too. The next request therefore reports the versions saved
 * here, and a type whose version is not saved is reported with its old version again.
 */
package com.baidu.searchbox.net.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.abblock.AdBlockManager;
import com.baidu.browser.hijack.AntiHijackPatterns;
import com.baidu.searchbox.RestoreHomeIntervalData;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.ActWhiteListUtils;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetConfigStore.ConfigPartHandler;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.net.RemoteConfigStore;
import com.baidu.searchbox.personalcenter.tickets.newtips.CouponCardNewTipsNetTask;
import com.baidu.searchbox.plugins.utils.PluginFilterManager;
import com.baidu.searchbox.plugins.utils.PluginInvokeWhiteList;
import com.baidu.searchbox.schemedispatch.utils.SchemeDispatchUtils;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.video.player.VideoPlayerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Config part handler for the extra commands; it holds no state of its own, and every value it
 * receives is written to NetConfigStore, PreferenceUtils or the manager it calls.
 */
public class ExtraCommandListener implements ConfigPartHandler {

    /**
     * Gates only logging and stack traces; it never changes what is stored.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    @Override
    public void addPostData(Context context, String configTag, List<NameValuePair> configParams,
            HashMap<String, JSONObject> config) throws JSONException {
        // Each NetConfigStore lookup falls back to "0" when nothing is stored yet, so a first
        // request reports "0" for each of these keys.
        String minHourInterval = NetConfigStore.getString(context, "btoh_min_v", "0");
        String cardsnStatus = NetConfigStore.getString(context, "cardsn_v", "0");
        String pcAreaVersion = NetConfigStore.getString(context, "pcarea_v", "0");
        String pcImageSearchGoodsVersion = NetConfigStore.getString(context, "picsearch_gcase_v", "0");
        // The anti-hijack and history-count versions are read from the same classes that receive
        // them in handleResponse. The video SDK and coupon-expiry versions come from
        // PreferenceUtils rather than NetConfigStore.
        String antiHijackVersion = AntiHijackPatterns.getVersion();
        String videoSdkVersion = PreferenceUtils.getString("videosdk_v", "0");
        String historyCountVersion = HistoryConfig.getHistoryCountVersion();
        String couponexpireVersion = PreferenceUtils.getString("couponexpire_v", "0");
        String tjUrlTagsVersion = NetConfigStore.getString(context, "tj_url_tags_v", "0");
        String pluginFilterVersion = NetConfigStore.getString(context, "plugin_list_v", "0");
        String pluginInvokeVersion = NetConfigStore.getString(context, "plugin_invoker_v", "0");
        String actWlistVersion = NetConfigStore.getString(context, "act_wlist_v", "0");
        String hotrunTimeVersion = NetConfigStore.getString(context, "hotrun_time_v", "0");
        String adalertVersion = NetConfigStore.getString(context, "adalert_v", "0");
        String diaoqiVersion = NetConfigStore.getString(context, "diaoqi_v", "0");
        String personalLevelVersion = NetConfigStore.getString(context, "personal_level_v", "0");

        JSONObject extra = new JSONObject();
        extra.put("btoh_min_v", minHourInterval);
        extra.put("cardsn_v", cardsnStatus);
        extra.put("pcarea_v", pcAreaVersion);
        extra.put("picsearch_gcase_v", pcImageSearchGoodsVersion);
        extra.put("antihijack_v", antiHijackVersion);
        extra.put("videosdk_v", videoSdkVersion);
        extra.put("hiscount_v", historyCountVersion);
        extra.put("couponexpire_v", couponexpireVersion);
        extra.put("tj_url_tags_v", tjUrlTagsVersion);
        extra.put("plugin_list_v", pluginFilterVersion);
        extra.put("plugin_invoker_v", pluginInvokeVersion);
        extra.put("act_wlist_v", actWlistVersion);
        extra.put("hotrun_time_v", hotrunTimeVersion);
        extra.put("adalert_v", adalertVersion);
        extra.put("diaoqi_v", diaoqiVersion);
        extra.put("personal_level_v", personalLevelVersion);
        // RemoteConfigStore adds its own versions into the same object; handleResponse passes each
        // type it does not recognise to RemoteConfigStore.saveConfig.
        RemoteConfigStore.appendVersions(extra);

        if (DEBUG) {
            Log.d("ExtraCommandListener", "post data version. === " + extra);
        }

        // If the caller's config map has no "version" object, the whole extra block is dropped and
        // nothing is reported.
        JSONObject versions = config.get("version");
        if (versions != null) {
            versions.put("extra_v", extra);
        }
    }

    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        if (response != null) {
            NetPayload payload = response.getPayload();
            if (payload != null) {
                ArrayList<ResponseItem> items =  payload.getItems();
                if (items != null) {
                    for (ResponseItem item : items) {
                        // btoh_min items carry a version and an interval, and both are stored as
                        // strings without any check.
                        if (item instanceof RestoreHomeIntervalData) {
                            RestoreHomeIntervalData data = (RestoreHomeIntervalData) item;
                            NetConfigStore.setString(context, "btoh_min_v", data.getVersion());
                            NetConfigStore.setString(context, "btoh_min", data.getInterval());
                        } else if (item instanceof ExtraCommandData) {
                            ExtraCommandData cmdData = (ExtraCommandData) item;
                            // The version is stored before the content is checked, so the new
                            // version is reported next time even if the value is rejected. For
                            // example, "12" stores the int 12. "" passes isDigitsOnly but parseInt
                            // throws, and so does a digits-only value beyond the int range such as
                            // "99999999999". Both exceptions are caught and the old int is kept.
                            if (TextUtils.equals(cmdData.getType(), "cardsn")) {
                                NetConfigStore.setString(context, "cardsn_v", cmdData.getVersion());
                                if (TextUtils.isDigitsOnly(cmdData.getContent())) {
                                    try {
                                        NetConfigStore.setInt(context, "cardsn", Integer.parseInt(cmdData.getContent()));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "picsearch_gcase")) {
                                // The version is always stored; content is written only when
                                // non-null, so a null content keeps the previous server value.
                                NetConfigStore.setString(context, "picsearch_gcase_v", cmdData.getVersion());
                                if (cmdData.getContent() != null) {
                                    NetConfigStore.setString(context, "picsearch_gcase_server", cmdData.getContent());
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "antihijack")) {        // 反劫持相关
                                // Version and content are handed over together; this listener
                                // stores nothing for this type itself.
                                AntiHijackPatterns.saveWhiteBlackListData(cmdData.getVersion(), cmdData.getContent());
                            } else if (TextUtils.equals(cmdData.getType(), "videosdk")) {          // 视频SDK黑白名单
                                VideoPlayerManager.getInstance(context).saveWhiteBlackListData(cmdData.getVersion(), cmdData.getContent());
                            } else if (TextUtils.equals(cmdData.getType(), "hiscount")) {          // 浏览历史条数
                                // Both version and content must be non-empty. Content "500" sets a
                                // count of 500 with the new version. Non-numeric content is
                                // caught, and the new version is not passed on.
                                if (!TextUtils.isEmpty(cmdData.getVersion()) && !TextUtils.isEmpty(cmdData.getContent())) {
                                    try {
                                        HistoryConfig.setHistoryCount(Integer.parseInt(cmdData.getContent()), cmdData.getVersion());
                                    } catch (NumberFormatException e) {
                                        if (DEBUG) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "couponexpire")) {      // 优惠券过期提醒后台配置数据
                                if (!TextUtils.isEmpty(cmdData.getVersion()) && !TextUtils.isEmpty(cmdData.getContent())) {
                                    try {
                                        // The interval is parsed as a long before the version is
                                        // saved, so a parse failure leaves couponexpire_v
                                        // unchanged and the old version is reported again.
                                        CouponCardNewTipsNetTask.setIntervalTime(Long.parseLong(cmdData.getContent()));
                                        PreferenceUtils.setString("couponexpire_v", cmdData.getVersion());
                                    } catch (NumberFormatException e) {
                                        if (DEBUG) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "tj_url_tags")) {
                                // Version and content are stored only as a pair; if either is
                                // empty, both keep their old values.
                                if (!TextUtils.isEmpty(cmdData.getVersion()) && !TextUtils.isEmpty(cmdData.getContent())) {
                                    if (DEBUG) {
                                        com.baidu.android.common.logging.Log.d("ExtraCommandListener", "tj_url_tags version=" + cmdData.getVersion() + ", " + "content="
                                                + cmdData.getContent());
                                    }
                                    NetConfigStore.setString(context, "tj_url_tags_v", cmdData.getVersion());
                                    NetConfigStore.setString(context, "tj_url_tags", cmdData.getContent());
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "plugin_list")) {      // 插件过滤列表
                                // Only the version is checked. The content, even if empty or null,
                                // is still passed to the filter manager after the version is
                                // saved.
                                if (!TextUtils.isEmpty(cmdData.getVersion())) {
                                    NetConfigStore.setString(context, "plugin_list_v", cmdData.getVersion());
                                    PluginFilterManager.getInstance().setFilterListFromJson(cmdData.getContent());
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "plugin_invoker")) {    // 插件唤起白名单
                                if (!TextUtils.isEmpty(cmdData.getVersion())) {
                                    if (DEBUG) {
                                        Log.d("ExtraCommandListener", "Type: " + cmdData.getType() + " | Version: " + cmdData.getVersion() + " | Content: " + cmdData.getContent());
                                    }
                                    // The whitelist is saved before the version. If saveWhiteList
                                    // throws, plugin_invoker_v keeps its old value and the rest of
                                    // the item loop is abandoned.
                                    PluginInvokeWhiteList.getInstance().saveWhiteList(context, cmdData.getContent());
                                    NetConfigStore.setString(context, "plugin_invoker_v", cmdData.getVersion());
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "act_wlist")) {         // Activity 白名单
                                if (!TextUtils.isEmpty(cmdData.getVersion())) {
                                    if (DEBUG) {
                                        Log.d("ExtraCommandListener", "Type: " + cmdData.getType() + " | Version: " + cmdData.getVersion() + " | Content: " + cmdData.getContent());
                                    }
                                    // Same order as above: the whitelist first, then act_wlist_v,
                                    // so the version is recorded only after the save returns.
                                    ActWhiteListUtils.saveWhiteList(context, cmdData.getContent());
                                    NetConfigStore.setString(context, "act_wlist_v", cmdData.getVersion());
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "hotrun_time")) {
                                // Requires a non-empty version; the content is stored as received,
                                // even when empty or null.
                                if (!TextUtils.isEmpty(cmdData.getVersion())) {
                                    NetConfigStore.setString(context, "hotrun_time_v", cmdData.getVersion());
                                    NetConfigStore.setString(context, "hotrun_time", cmdData.getContent());
                                }
                            } else if (TextUtils.equals(cmdData.getType(), "adalert")) {
                                // No checks on this type; the version is stored before the content
                                // is parsed and saved.
                                NetConfigStore.setString(context, "adalert_v", cmdData.getVersion());
                                AdBlockManager.parseAndSaveConfig(cmdData.getContent());
                            } else if (TextUtils.equals(cmdData.getType(), "diaoqi")) {
                                // The version is recorded only when saveConfig reports success, so
                                // a rejected config keeps the old diaoqi_v, which is then reported
                                // again.
                                if (SchemeDispatchUtils.saveConfig(cmdData.getContent())) {
                                    NetConfigStore.setString(context, "diaoqi_v", cmdData.getVersion());
                                }
                            } else {
                                // Any other type, including a null type (TextUtils.equals matches
                                // none above), goes to RemoteConfigStore with its raw version and
                                // content.
                                RemoteConfigStore.saveConfig(cmdData);
                            }
                        }
                    }
                }
            }
        }
        // Returns false in every case, whether or not anything was stored.
        return false;
    }
    @Override
    public ResponseItem parseResponse(Context context, String part, XmlPullParser parser) throws IOException, XmlPullParserException {
        String type = parser.getAttributeValue(null, "type");
        ResponseItem item;

        if (TextUtils.equals(type, "btoh_min")) {
            String version = parser.getAttributeValue(null, "version");
            String internal = parser.nextText();
            item = new RestoreHomeIntervalData(version, internal);
        } else {
            String version = parser.getAttributeValue(null, "version");
            String content = parser.nextText();

            item = new ExtraCommandData(type, version, content);
            if (DEBUG) {
                com.baidu.android.common.logging.Log.d("ExtraCommandListener", "type = " + type + " version = " + version + " content = " + content);
            }
        }
        return item;
    }

    /**
     * Holds the type, version and content read from one element; none of them changes after
     * construction, and any may be null when its attribute was absent.
     */
    public static class ExtraCommandData implements ResponseItem {
        private String mType;
        private String mVersion;
        private String mContent;

        public ExtraCommandData(String type, String version, String content) {
            mType = type;
            mVersion = version;
            mContent = content;
        }

        public String getType() {
            return mType;
        }

        public String getVersion() {
            return mVersion;
        }

        public String getContent() {
            return mContent;
        }
    }

}
