/*
 * Static helper for the ad-block feature. It keeps the guide prompt's show limits in preferences:
 * parseAndSaveConfig writes them, canShowFloatView checks them, and the record methods count
 * shows. It reads flags and URL patterns from the cached whitelist JSON saved by
 * AdBlockCommandListener, toggles blocking in the web kernel plugin, and sends UBC statistics. It
 * also owns the static hostRecords map of visited hosts: loadHostRecords fills it from the
 * database in the background, recordVisit adds to it through HostRecordCallback, and removeHosts
 * and sortHostRecords work on it. shouldBlockUrl combines the checks into one decision.
 */
package com.baidu.browser.abblock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.ext.widget.ToastHelper;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.database.AdBlockControl;
import com.baidu.searchbox.plugins.PluginActivity;
import com.baidu.searchbox.plugins.kernels.webview.WebKernelHelper;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBlockManager {

    private static final Boolean DEBUG = AppRuntime.DEBUG;
    /**
     * Cached A/B value for adblock_flow_show; -1 means not read yet, and any value below 1 is
     * fetched again on the next call.
     */
    private static int flowShowSwitch = -1;
    /**
     * Same caching rule as flowShowSwitch, for adblock_test.
     */
    private static int testSwitch = -1;

    /**
     * Maps host to record and is shared with AdBlockCacheLoader and HostRecordCallback; it is null
     * until the loader has run, which containsUrl checks for.
     */
    static ConcurrentHashMap<String, HostRecord> hostRecords;

    /**
     * Stores the "ad" object's times, interval in days, text, and show_time in seconds (default
     * 5), then returns true. Returns false for empty content, a missing "ad" key or invalid JSON.
     * Example: {"ad":{"times":3,"interval":2}} stores 3 shows 2 days apart, empty text and 5
     * seconds.
     */
    public static boolean parseAndSaveConfig(String content) {
        boolean isUpdate = false;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject temp = new JSONObject(content);
                if (temp.has("ad")) {
                    if (DEBUG) {
                        Log.d("AdBlockManager", " ad json content  " + content);
                    }
                    JSONObject jsonObj = temp.getJSONObject("ad");
                    PreferenceUtils.setInt("ad_block_show_times", jsonObj.optInt("times", 0));
                    PreferenceUtils.setInt("ad_block_show_interval", jsonObj.optInt("interval", 0));
                    PreferenceUtils.setString("ad_block_show_content", jsonObj.optString("text", ""));
                    PreferenceUtils.setInt("ad_block_show_seconds", jsonObj.optInt("show_time", 5));
                    isUpdate = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isUpdate;
    }

    /**
     * Counts manual and automatic shows separately against the same maximum. Both kinds share the
     * last-show date, so a manual show also delays the next automatic one.
     */
    public static boolean canShowFloatView(boolean isManual) {
        int maxTimes = PreferenceUtils.getInt("ad_block_show_times", 0);
        if (DEBUG) {
            Log.d("AdBlockManager", "max times " + maxTimes);
        }
        if (maxTimes == 0) {
            //此功能关闭;
            return false;
        }

        int hadShowTimes = 0;
        if(isManual){
            hadShowTimes = PreferenceUtils.getInt("ad_block_manual_can_show_times", 0);
        }else {
            hadShowTimes = PreferenceUtils.getInt("ad_block_can_show_times", 0);
        }
        if (DEBUG) {
            Log.d("AdBlockManager", "hadShowTimes " + hadShowTimes);
        }
        // Example: a maximum of 3 with 3 shows already made stops here.
        if (hadShowTimes >= maxTimes) {
            return false;
        }

        // 该用户从来没有展示过，第一次显示;
        if (hadShowTimes == 0) {
            if (DEBUG) {
                Log.d("AdBlockManager", " first show");
            }
            return true;
        }

        int dayInterval = PreferenceUtils.getInt("ad_block_show_interval", 0);
        if (DEBUG) {
            Log.d("AdBlockManager", "dayInterval = " + dayInterval);
        }
        long lastShowDate = PreferenceUtils.getLong("ad_block_show_date", 0);
        if (DEBUG) {
            Log.d("AdBlockManager", new SimpleDateFormat("yy/MM/dd HH:mm").format(new Date(lastShowDate)));
        }

        // 已满足最小间隔时间, 可以显示
        if (lastShowDate != 0 && System.currentTimeMillis() - lastShowDate >= dayInterval * 86400000L) {
            if (DEBUG) {
                Log.d("AdBlockManager", "show interval marcher");
            }
            return true;
        }
        if (DEBUG) {
            Log.d("AdBlockManager", "canShowBlockFloatView return  false ");
        }
        return false;

    }

    /**
     * 程序自动展示引导界面后；
     */
    public static void recordAutoShow() {
        PreferenceUtils.setLong("ad_block_show_date", System.currentTimeMillis());
        int hadShowTimes = PreferenceUtils.getInt("ad_block_can_show_times", 0) + 1;
        PreferenceUtils.setInt("ad_block_can_show_times", hadShowTimes);
        if (DEBUG) {
            Log.d("AdBlockManager", "had show times = " + hadShowTimes);
        }
    }

    /**
     * Counts a manual show, resets the shared last-show date and reports a mask_show event under
     * UBC id 439.
     */
    public static void recordManualShow(){
        PreferenceUtils.setLong("ad_block_show_date", System.currentTimeMillis());
        int hadShowTimes = PreferenceUtils.getInt("ad_block_manual_can_show_times", 0) + 1;
        PreferenceUtils.setInt("ad_block_manual_can_show_times", hadShowTimes);
        if (DEBUG) {
            Log.d("AdBlockManager", "manual had show times = " + hadShowTimes);
        }

        HashMap<String, String> extValue = new HashMap<>();
        extValue.put("from", "tool");
        extValue.put("type", "mask_show");
        UbcStatistics.onEvent("439", extValue);
    }

    /**
     * Enabling needs an available kernel plugin; otherwise the plugin page opens and nothing is
     * enabled here. Disabling only touches the plugin when it is available, so an unavailable
     * plugin is left as it was.
     */
    public static void toggleAdBlock(Context context, boolean enabled, boolean showToast) {
        if (enabled) {
            if (WebKernelHelper.getKernelPlugin(context).isAvailable()) {
                WebKernelHelper.setAdBlockEnabled(context, true);
                if (showToast) {
                    ToastHelper.showToast(context, context.getText(R.string.ad_block_open_toast));
                }
            } else {
                // 内核插件不可用时进入插件页面
                Intent intent = new Intent();
                intent.setClass(context, PluginActivity.class);
                // NEW_TASK is needed because the context may not be an Activity, for example the
                // application context passed by the setting listeners.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("plugin_kernel_name", WebKernelHelper.getKernelPlugin(context).getId());
                context.startActivity(intent);
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        } else {
            if (WebKernelHelper.getKernelPlugin(context).isAvailable()) {
                WebKernelHelper.setAdBlockEnabled(context, false);
            }
        }
    }

    /**
     * Reports an open or close on the settings page under UBC id 283, leaving source and value
     * empty.
     */
    public static void sendOpenCloseEvent(boolean isOpen) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from", "tool");
            jsonObj.put("type", isOpen ? "adopen" : "adclose");
            jsonObj.put("page", "setting");
            jsonObj.put("source", "");
            jsonObj.put("value", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UbcStatistics.onEvent("283", jsonObj.toString());
    }

    /**
     * Reports a guide-page action under UBC id 284; an empty tab type sends nothing. For adclose
     * the source separates a timeout from a manual close, and value becomes 1 once automatic shows
     * reach the limit.
     */
    public static void sendStatEvent(String tabType, boolean isAutoClose){
        if(TextUtils.isEmpty(tabType)){
            return;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from", "tool");
            jsonObj.put("type", tabType);
            jsonObj.put("page", "extpage");
            if(TextUtils.equals(tabType, "adclose")){
                jsonObj.put("source", isAutoClose ? "timeout" : "manual");
            }else{
                jsonObj.put("source", "");
            }

            int hadShow = PreferenceUtils.getInt("ad_block_can_show_times", 0);
            // This check defaults the limit to 3, while canShowFloatView defaults it to 0.
            int maxShow = PreferenceUtils.getInt("ad_block_show_times", 3);
            if(hadShow > 0 && hadShow >= maxShow){
                // 展示次数已达到配置次数
                jsonObj.put("value", "1");
            }else{
                jsonObj.put("value", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("284", jsonObj.toString());
    }

    /**
     * Values of 1 or more are cached; 0 or less is fetched again on each call. In debug builds an
     * A/B failure is rethrown; otherwise the switch falls back to 1.
     */
    public static int getFlowShowSwitch() {
        if (flowShowSwitch < 1) {
            try {
                flowShowSwitch = ABTestManager.getInstance().getSwitch("adblock_flow_show", 1);
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                    throw e;
                }
                flowShowSwitch = 1;
            }
        }
        return flowShowSwitch;
    }

    /**
     * Same caching and fallback as getFlowShowSwitch, for adblock_test.
     */
    public static int getTestSwitch() {
        if (testSwitch < 1) {
            try {
                testSwitch = ABTestManager.getInstance().getSwitch("adblock_test", 1);
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                    throw e;
                }
                testSwitch = 1;
            }
        }
        return testSwitch;
    }

    /**
     * Writes the raw whitelist JSON to the adblock_wlist cache; each getter below parses that
     * cache again on every call.
     */
    public static void saveWhiteListJson(Context context, String jsonStr) {
        Utility.cache(context, "adblock_wlist", jsonStr, 0);
    }

    /**
     * Returns the non-empty patterns in white_list, or an empty list when the cache is empty, has
     * no array or holds invalid JSON.
     */
    public static List<String> getWhiteList(Context context) {
        String jsonStr = Utility.readCacheData(context, "adblock_wlist");
        List<String> wlist = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray wlistArr = jsonObj.optJSONArray("white_list");
                if (wlistArr != null) {
                    for (int i = 0; i < wlistArr.length(); i++) {
                        String regularUrl = wlistArr.optString(i);
                        if (!TextUtils.isEmpty(regularUrl)) {
                            wlist.add(regularUrl);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wlist;
    }

    public static boolean isNetworkAllowed(Context context) {
        // Only ad-block mode "2" makes this false; any other value, including null, counts as
        // allowed.
        return !TextUtils.equals("2", WebKernelHelper.getAdBlockMode(context));
    }

    public static boolean isKernelEnabled(Context context) {
        return WebKernelHelper.isAdBlockEnabled(context);
    }

    /**
     * True only when the adblock_manual A/B switch is on and the cached JSON has switch equal to
     * 1; a missing key reads as 0.
     */
    public static boolean isWhiteListSwitchOn(Context context) {
        if (AdBlockManager.isManualEnabled()) {
            String jsonStr = Utility.readCacheData(context, "adblock_wlist");
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int wlistSwitch = jsonObj.optInt("switch");
                    return wlistSwitch == 1 ? true : false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    // excuse_switch 1.总是调起 2.仅top站点调起 其他.不调起
    public static int getExcuseSwitch(Context context) {
        // The default of 2 applies only to an empty or invalid cache. Valid JSON without
        // excuse_switch yields 0, which shouldBlockUrl treats as never.
        String jsonStr = Utility.readCacheData(context, "adblock_wlist");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                return jsonObj.optInt("excuse_switch");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    // 引导展示的top站点列表
    public static List<String> getTopList(Context context) {
        // Parses the top_list array the same way getWhiteList parses white_list.
        String jsonStr = Utility.readCacheData(context, "adblock_wlist");
        List<String> topList = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray topArr = jsonObj.optJSONArray("top_list");
                if (topArr != null) {
                    for (int i = 0; i < topArr.length(); i++) {
                        String regularUrl = topArr.optString(i);
                        if (!TextUtils.isEmpty(regularUrl)) {
                            topList.add(regularUrl);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return topList;
    }

    public static boolean isManualEnabled() {
        // Unlike the cached switches, this asks ABTestManager on every call.
        return ABTestManager.getInstance().getSwitch("adblock_manual", 0) != 0;
    }

    public static boolean isInWhiteList(Context context, String url) {
        List<String> regularList = getWhiteList(context);
        for (String regularUrl : regularList) {
            Pattern pattern = Pattern.compile(regularUrl);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares exact strings against each URL stored for the host, scanning the whole deque.
     */
    public static boolean containsUrl(String host, String url) {
        if (hostRecords == null || host == null || !hostRecords.containsKey(host)) {
            return false;
        }
        HostRecord hostRecord = hostRecords.get(host);
        for (String urlStr : hostRecord.getUrls()) {
            if (TextUtils.equals(urlStr, url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs AdBlockCacheLoader on the thread_adblock task thread, so hostRecords stays null or
     * stale until it finishes.
     */
    public static void loadHostRecords(Context context) {
        AdBlockCacheLoader loader = new AdBlockCacheLoader(context);
        TaskScheduler.execute(loader, "thread_adblock");
    }

    /**
     * Groups entries by host, appending URLs in list order and keeping the newest timestamp.
     * Example: (a.com, u1, 100) then (a.com, u2, 50) give one record with [u1, u2] and timestamp
     * 100.
     */
    static ConcurrentHashMap<String, HostRecord> buildHostRecords(List<AdBlockInfo> infoList) {
        ConcurrentHashMap<String, HostRecord> records = new ConcurrentHashMap<>();
        for(AdBlockInfo info : infoList){
            if(records.containsKey(info.getHost())){
                HostRecord record = records.get(info.getHost());
                record.addUrl(info.getUrl());
                if(info.getTimestamp() > record.getTimestamp()){
                    record.setTimestamp(info.getTimestamp());
                }
            }else{
                HostRecord record = new HostRecord();
                record.addUrl(info.getUrl());
                record.setHost(info.getHost());
                record.setTimestamp(info.getTimestamp());
                records.put(info.getHost(), record);
            }
        }
        return records;
    }

    public static Map<String, HostRecord> getHostRecords(){
        return hostRecords;
    }

    /**
     * Saves the visit to the database; HostRecordCallback updates hostRecords and calls back once
     * the insert result is known.
     */
    public static void recordVisit(Context context, AdBlockInfo info, ResultCallback callback){
        HostRecordCallback insertCallback = new HostRecordCallback(info, context, callback);
        AdBlockControl.getInstance(context).saveAdBlockInfo(info, insertCallback);
    }

    /**
     * Deletes the hosts from the database first, then from the in-memory map.
     */
    public static void removeHosts(Context context, List<String> hosts){
        AdBlockControl.getInstance(context).deleteHosts(hosts);
        for(String host : hosts){
            hostRecords.remove(host);
        }
    }

    /**
     * Returns a snapshot of the entries ordered newest first by TimestampComparator; the map
     * itself is not reordered.
     */
    public static List<Map.Entry<String, HostRecord>> sortHostRecords(){
        List<Map.Entry<String, HostRecord>> entries = new ArrayList<>(hostRecords.entrySet());
        if(DEBUG){
            Log.d("AdBlockManager", "==================before sort================");
            for(Map.Entry<String, HostRecord> entry : entries){
                Log.d("AdBlockManager", "host="+entry.getKey() + ", timestamp="+entry.getValue().getTimestamp());
            }
        }
        Collections.sort(entries, new TimestampComparator());
        if(DEBUG){
            Log.d("AdBlockManager", "==================after sort================");
            for(Map.Entry<String, HostRecord> entry : entries){
                Log.d("AdBlockManager", "host="+entry.getKey() + ", timestamp="+entry.getValue().getTimestamp());
            }
        }
        return entries;
    }

    public static boolean shouldBlockUrl(Context context, String webUrl){
        // All four checks must pass: network mode, whitelist switch, URL not whitelisted, and the
        // manual show count and interval.
        if(isNetworkAllowed(context) && isWhiteListSwitchOn(context) && !isInWhiteList(context, webUrl) && canShowFloatView(true)){
            // A site's home page never triggers the guide.
            if(!isWebHomePage(webUrl)){
                switch (getExcuseSwitch(context)) {
                    case 1:
                        // 一直出现
                        return true;
                    case 2:
                        // With switch 2, only URLs matching a top_list pattern trigger the guide.
                        if (isInGuideSites(context, webUrl)) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    private static boolean isInGuideSites(Context context, String webUrl){
        List<String> guidSitesList = AdBlockManager.getTopList(context);
        for (String regularUrl : guidSitesList) {
            Pattern pattern = Pattern.compile(regularUrl);
            Matcher matcher = pattern.matcher(webUrl);
            if (matcher.find()) {
                if (DEBUG) {
                    Log.d("AdBlockManager", "is in guideview sites.");
                }
                return true;
            }
        }
        return false;
    }

    private static boolean isWebHomePage(String url){
        if(url == null ){
            return false;
        }
        Uri uri = Uri.parse(url);
        List<String> pathSegments = uri.getPathSegments();
        if(pathSegments.size() == 0 || pathSegments.get(0).contains("index.")){
            if (DEBUG) {
                Log.d("AdBlockManager", "is web home page.");
            }
            return true;
        }
        return false;
    }

    /**
     * Receives true after a visit is saved and applied to hostRecords, and false when the insert
     * failed.
     */
    public interface ResultCallback {

        public void onResult(boolean result);
    }
}
