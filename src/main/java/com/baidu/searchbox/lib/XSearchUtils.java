/*
 * Static helpers for opening light apps and the XSearch container, plus URL processing,
 * statistics, navigation and a stored push-sync flag. invokeXSearchContainer debounces taps,
 * builds a ZhiDaConfig from the option and passes it to loadLightApp. loadLightApp processes the
 * URL, records an entry statistic and starts the browser with its extras in a Bundle.
 * loadLightAppUrl works inside an existing BdWindow: it uses an already loaded config or loads
 * one, then dispatchLightApp picks among the Hoz, VIP, direct and in-window paths. The debounce
 * keeps its last invoke time in a static field.
 */
package com.baidu.searchbox.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.lightapp.zhida.LightAppConfig;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxSettingsActivity;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public final class XSearchUtils {

    /**
     * Receives the raw option string when a tile asks to open the container;
     * DefaultSiteStatusListener implements it and BdLightappExAppClient calls it.
     */
    public interface InvokeZhiDaSiteListener {
        public void invokeZhidaContainer(String option);
    }

    public interface AddSiteByApiKeyFinishListener {
        public void onAddSiteByApiKeyFinish(int resultCode, String appId);
    }

    public interface DeleteSiteFinishListener {
        public void onDeleteSiteFinish(boolean success, String appid);
    }

    public enum LIGHTAPP_ACTION {
        ADDBYAPPID, ADDBYAPIKRY, UNBIND, DELETE
    }

    public interface OpLightAppOTCallback {

        public void onOpLightAppOTCallback(boolean success, String appid);

    }

    public static final long LIGHTAPP_LOADING_JUMP_DELAY = 1500;

    public static final long XSEARCH_LAUNCHER_VIEW_DELAY = 3000;

    /**
     * XSearch plugin name.
     */
    public static final String XSEARCH_PLUGIN_NAME =
            "com.baidu.searchbox.plugins.xsearch";

    /**
     * LightApp Default link url key.
     */
    public static final String XSEARCH_LINK_URL =
            "http://m.portal.example/microapp/link/";

    /**
     * Push lightapp not alive.
     */
    public static final String PUSH_LIGHTAPP_NOT_ALIVE = "not_alive";

    /**
     * Push lightapp not response.
     */
    public static final String PUSH_LIGHTAPP_NOT_RESPONSE = "not_response";
    public static final String XSEARCH_SRC_SITE_COLLECTION = "site";
    public static final String XSEARCH_SRC_LAUNCHER_ICON = "launcher_icon";
    public static final String XSEARCH_SRC_LAUNCHER = "launcher";
    public static final String XSEARCH_SRC_MSG_CENTER = "msg";
    public static final String XSEARCH_SRC_WEB = "web";
    public static final String XSEARCH_SRC_SHARE = "share";
    public static final String XSEARCH_SRC_QRCODE = "qr_android";
    public static final String XSEARCH_SRC_LIGHT_APP = "light_app";
    public static final String XSEARCH_SRC_EXPORT = "h5_export";
    public static final String XSEARCH_SRC_NOTIFICATION_BAR = "notification_bar";
    public static final String XSEARCH_SRC_XSEARCH_PLUGIN = "xsearch_plugin";

    // Has sync to push sdk config key
    private static final String XSEARCH_HAS_SYNC_TO_SDK_KEY = "xsearch_has_sync_to_sdk";
    /**
     * PageId key.
     */
    public static final String XSEARCH_EXTRA_PAGEID = "pageId";

    /**
     * LightApp page data from app client.
     */
    public static final String XSEARCH_EXTRA_PLUGINDATA = "plugin_data";

    /**
     * Light App menu visible, whether show actionbar menu.
     */
    public static final String XSEARCH_EXTRA_SHOWMENU = "showMenu";

    /**
     * XSearch Container id, for SearchContainerPlugin.
     */
    public static final String XSEARCH_EXTRA_CONTAINERID = "containerId";

    /**
     * XSearch launch action.
     */
    public static final String XSEARCH_LAUNCH_ACTION =
            "com.baidu.searchbox.action.aloader.VIEW";
    public static final String XSEARCH_EXTRA_NEED_INIT = "xsearch_need_init";
    public static final String XSEARCH_EXTRA_URL = "xsearch_url";
    public static final String XSEARCH_EXTRA_SRC = "src";
    public static final String XSEARCH_EXTRA_APPID = "appId";
    public static final String XSEARCH_EXTRA_PAGEID_APPID = "appid";
    public static final String XSEARCH_EXTRA_PAGEURL = "url";
    public static final String XSEARCH_EXTRA_CONFIGDATA = "configData";

    public static final String XSEARCH_EXTRA_DATAID = "dataId";
    /**
     * LightApp set site status js pattern.
     */
    public static final String XSEARCH_SET_SITE_STATUSE_JS_FORMAT = "javascript:Bdbox.android.xsearch.setWzStatus('%s','%s')";

    public static final String NOTIFICATION_SRC = "notification_src";

    /** 瓷片框显示状态 ------------------------------------ */
    /**
     * 未关注
     */
    @Deprecated
    public static final int SITE_STATUS_UNFOLLOWED = 0;
    /**
     * 已关注
     */
    @Deprecated
    public static final int SITE_STATUS_FOLLOWED = 1;
    /**
     * 关注中
     */
    @Deprecated
    public static final int SITE_STATUS_FOLLOWING = 2;


    /**
     * Window close logcat tag.
     */
    public static final String WTAG = "WindowClose";
    /** 强烈点击去重 */
    private static long lastInvokeTime = -1;

    private static final int[] slideAnimIds = { R.anim.slide_in_from_right,
            R.anim.slide_out_to_left, R.anim.slide_in_from_left,
            R.anim.slide_out_to_right };

    public static final String ACTION_SEARCHBOX_HOME =
            "com.baidu.searchbox.action.HOME";

    private static Object lock = new Object();

    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    private XSearchUtils() {
    }

    public static void invokeXSearchContainer(Context context, String option,
            String src, Bundle extraKVBundle) {
        // Uptime clock, so wall-clock changes do not affect the debounce; a lastInvokeTime of -1
        // means nothing has run yet.
        long currentTime = SystemClock.uptimeMillis();
        long diffTime = currentTime - lastInvokeTime;
        // Calls within 800 ms of the previous call are dropped, but the timestamp still moves
        // forward, so a burst stays blocked until a gap of 800 ms. Calls at 0, 500 and 1000 ms run
        // only the first, while calls at 0 and 900 run both.
        if (lastInvokeTime != -1 && diffTime < 800) {
            lastInvokeTime = currentTime;
            return;
        }
        lastInvokeTime = currentTime;
        ZhiDaConfig config = new ZhiDaConfig(option);
        // When the option holds no URL, the default base URL plus the app id is used.
        if (TextUtils.isEmpty(config.getUrl())) {
            config.setUrl(LightAppConfig.getDefaultBaseUrl()
                    + config.getAppId());
        }
        // The source must be set before loadLightApp, which reads it for the entry statistic and
        // the new-window choice.
        config.setSrc(src);
        // 注册绑定函数
        config.register();

        loadLightApp(config, extraKVBundle);
    }

    /**
     * Tests in order: Hoz enabled, VIP, loadDirectly, and otherwise loads the URL with its app id
     * in the given window. Every path except the direct one is posted to the UI thread. The direct
     * path starts the browser on the calling thread and ignores window and historyURL.
     */
    static void dispatchLightApp(final ZhiDaConfig config,
            boolean loadDirectly, Bundle extraKVBundle, final BdWindow window,
            final String historyURL) {
        if (config.isZhiDaHozEnabled()) {
            Utility.runOnUiThread(new OpenUrlAndCloseWindowTask(historyURL,
                    loadDirectly, window));
        } else if (config.isVip()) {
            Utility.runOnUiThread(new StartLightBrowserTask(historyURL, config,
                    loadDirectly, window));
        } else if (loadDirectly) {
            loadLightApp(config, extraKVBundle);
        } else {
            Utility.runOnUiThread(new LoadUrlWithAppIdTask(window, config,
                    historyURL));
        }
    }

    private static void loadLightApp(final ZhiDaConfig config,
            Bundle extraKVBundle) {
        // The config's debug value is passed on, so a non-empty one gets a debug parameter
        // appended by processUrl.
        String url = processUrl(SearchBoxApp.getAppContext(), config.getUrl(),
                config.getDebugValue());

        String src = config.getSrc();
        if (DEBUG) {
            Log.d("XSearchUtils", "loadLightApp src is " + src);
        }

        // 一级入口统计
        if (src != null) {
            // The entry statistic carries the source tag as its value and is skipped when no
            // source is set.
            StatisticsHelper.onEventWithValue(SearchBoxApp.getAppContext(),
                    "015701", src);
        }
        // A caller's Bundle is reused and its keys overwritten, so the caller sees the added
        // extras too.
        if (extraKVBundle == null) {
            extraKVBundle = new Bundle();
        }
        extraKVBundle.putString("key_url", url);
        extraKVBundle.putString(XSEARCH_EXTRA_SRC, src);
        extraKVBundle.putString(XSEARCH_EXTRA_APPID, config.getAppId());
        extraKVBundle.putBoolean("EXTRA_URL_FROM_HOME", true);

        // 一级和二级瓷片、web要打开新的标签
        if (TextUtils.equals(XSEARCH_SRC_WEB, src)
                || TextUtils.equals(XSEARCH_SRC_LIGHT_APP, src)) {
            extraKVBundle.putBoolean("EXTRA_URL_NEW_WINDOW", true);
        }
        // Started with the application context, not a caller's activity.
        BrowserLauncher.startBrowser(SearchBoxApp.getAppContext(),
                extraKVBundle);
    }

    /**
     * Fills the two placeholders in order: fid 12 and appId 34 give
     * javascript:Bdbox.android.xsearch.setWzStatus('12','34').
     */
    public static String getSetSiteStatusJavascript(String fid, String appId) {
        return String.format(XSEARCH_SET_SITE_STATUSE_JS_FORMAT, fid, appId);
    }

    public static boolean isUrl(String url) {
        return Utility.isUrl(url);
    }

    public static void decreaseUnreadMsgNumber(Context appContext, int number) {
        PushMsgManager manager = PushMsgManager.getInstance(appContext);
        manager.subtractNewMsgNum(number);
    }

    public static void showSearchBoxSettings(final Context context) {
        Intent intent = new Intent(context,
                SearchBoxSettingsActivity.class);
        // NEW_TASK lets a non-activity context start the settings screen. Any failure to start is
        // printed and swallowed, so the caller gets no signal.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void backToHome(final Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_SEARCHBOX_HOME);
            // Setting the package keeps the home action inside this app.
            intent.setPackage(activity.getApplicationContext().getPackageName());
            // 主tab
            intent.putExtra("extra_target_tab", "HomeTab");
            // 二级瓷片需要用以下flag，标记新的task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TOP brings an existing home activity forward and finishes the activities above
            // it in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

            // Zero animations make the jump home immediate before this activity finishes.
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }

    public static String processUrl(Context context, String inputUrl) {
        return processUrl(context, inputUrl, "");
    }

    /**
     * Runs the URL through UrlProcessor in a fixed order: preprocess, append common parameters,
     * postprocess, then add the debug parameter only if debugParam is non-empty. The two-argument
     * form passes an empty string and so skips that step.
     */
    public static String processUrl(Context context, String inputUrl,
            String debugParam) {
        String outputUrl =
                UrlProcessor.getInstance(context.getApplicationContext())
                        .preprocessUrl(inputUrl);
        outputUrl = UrlProcessor.getInstance(context.getApplicationContext())
                .appendUrlParams(outputUrl);
        outputUrl = UrlProcessor.getInstance(context.getApplicationContext())
                .postprocessUrl(outputUrl);
        if (!TextUtils.isEmpty(debugParam)) {
            outputUrl =
                    UrlProcessor.getInstance(context.getApplicationContext())
                            .appendDebugParam(outputUrl, debugParam);
        }
        return outputUrl;
    }

    public static String processUrlInJson(Context context, String inputJson) {
        return UrlProcessor.getInstance(context.getApplicationContext())
                .processUrlInJson(inputJson);
    }

    public static String addParam(String paramUrl, String paramKey,
            String paramValue) {
        return Utility.addParam(paramUrl, paramKey, paramValue);
    }

    public static String addParam(String inputUrl,
            Map<String, String> paramsMap) {
        return Utility.addParam(inputUrl, paramsMap);
    }

    public static void invokeSearchBoxSP(Context context, String eventId,
            String... paramKvs) {
        Context appContext = context.getApplicationContext();
        // Zero values log a bare event, one value is sent on its own, and two or more are sent as
        // a list in the given order.
        if (paramKvs == null || paramKvs.length == 0) {
            StatisticsHelper.onEvent(appContext, eventId);
        } else if (paramKvs.length == 1) {
            StatisticsHelper.onEventWithValue(appContext, eventId, paramKvs[0]);
        } else {
            List<String> paramList = Arrays.asList(paramKvs);
            StatisticsHelper.onEventWithValues(appContext, eventId, paramList);
        }
    }

    public static String getDebugDataUrl() {
        return SearchBoxConfig.getXSearchDataUrl();
    }

    /**
     * Returns the numeric app id that follows the base URL, or null. The URL is lowercased first,
     * and the base is chosen by whether the URL starts with https:.
     */
    public static String getAppIdFromUrl(String url) {
        String appId = null;
        if (!TextUtils.isEmpty(url)) {
            String tmpUrl = url.toLowerCase();
            String baseUrl = LightAppConfig.getBaseUrlBySecure(tmpUrl.startsWith("https:"));
            if (tmpUrl.startsWith(baseUrl)) {
                int appidStart = baseUrl.length();
                int endIndex1 = tmpUrl.indexOf("/", appidStart);
                int endIndex2 = tmpUrl.indexOf("?", appidStart);
                int endIndex;
                // The id ends at whichever of slash and question mark comes first. If only one is
                // present, that one is used; if neither is, endIndex is -1 and no id is taken.
                // Example: base plus 123/page?x=1 gives 123, base plus 123?x gives 123, and base
                // plus 123 gives null.
                if (endIndex1 < 0 || endIndex2 < 0) {
                    endIndex = (endIndex1 > endIndex2) ? endIndex1 : endIndex2;
                } else {
                    endIndex = (endIndex1 < endIndex2) ? endIndex1 : endIndex2;
                }
                if (endIndex > appidStart) {
                    appId = tmpUrl.substring(appidStart, endIndex);
                    // Ids with non-digits, such as abc, are rejected.
                    if (!TextUtils.isDigitsOnly(appId)) {
                        appId = null;
                    }
                }
            }
        }
        return appId;
    }

    public static boolean playVideoDirectly(Context context, final String url,
            final String showTitle, final String coverUrl, final String vid) {
        return Utility.playVideoDirectly(context, url, showTitle, coverUrl,
                vid);
    }

    /**
     * window must not be null, since its frame view is read at once. Searches from its search box
     * are switched to open in a new window before the light app loads.
     */
    public static void loadLightAppUrl(Context context, final BdWindow window,
            final String appId, String historyUrl) {
        if (DEBUG) {
            Log.d("XSearchUtils", "loadLightAppUrl =>");
            Log.d("XSearchUtils", "appId:" + appId);
            Log.d("XSearchUtils", "url:" + historyUrl);
        }

        SimpleFloatSearchBoxLayout searchbox =
                window.getFrameView().getSearchbox();
        if (searchbox != null) {
            searchbox.setSearchInNewWindow(true);
        }
        // A loaded config is dispatched at once. Otherwise the config is loaded first, and
        // LightAppCheckListener gets the window and history URL it needs to carry on.
        if (ZhiDaConfig.isLoaded(appId)) {
            ZhiDaConfig config = ZhiDaConfig.getConfig(appId);
            dispatchLightApp(config, false, null, window, historyUrl);
        } else {
            ZhiDaConfig config = ZhiDaConfig.getConfig(appId);
            config.loadConfig(new LightAppCheckListener(config, window,
                    historyUrl, appId));
        }
    }


    /**
     * 根据appid生成页面数据
     * @param appId
     * @return 页面数据json，appId为空或出错时为null
     */
    public static String getPagedataFromAppid(String appId) {
        // Builds an object with appid set to the id and url set to the default base URL plus the
        // id; with appId 123, the url ends in 123.
        String pageData = null;
        if (!TextUtils.isEmpty(appId)) {
            final String url = LightAppConfig.getDefaultBaseUrl() + appId;
            try {
                final JSONObject jsonObj = new JSONObject();
                jsonObj.put(XSearchUtils.XSEARCH_EXTRA_PAGEID_APPID, appId);
                jsonObj.put(XSearchUtils.XSEARCH_EXTRA_PAGEURL, url);
                pageData = jsonObj.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return pageData;
    }

    public static boolean hasSyncedToPushSDK(Context context) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        // False until setSyncedToPushSDK stores a value in the app's default shared preferences.
        return pref.getBoolean(XSEARCH_HAS_SYNC_TO_SDK_KEY, false);
    }

    public static void setSyncedToPushSDK(Context context, boolean value) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(XSEARCH_HAS_SYNC_TO_SDK_KEY, value);
        // commit writes synchronously, so this call blocks until the preference is saved.
        editor.commit();
        if (DEBUG) {
            Log.d("XSearchUtils", "setSyncedToPushSDK true");
        }
    }
}
