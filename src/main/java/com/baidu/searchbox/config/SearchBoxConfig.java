/*
 * Holds the app's runtime configuration as a static key/value map and turns it into typed settings
 * and service URLs. After init stores the context and the daily, weekly and debug flags,
 * loadConfig reads the bundled asset ini and then an optional ini on external storage. parseConfig
 * splits each line at its first '=', applies the filter and fills a fresh map, which then replaces
 * configMap. The getString, getBoolean and getInt helpers fall back to caller defaults for absent
 * keys. The host getters pick http or https through useHttps (QuickConfig plus a temporary-HTTP
 * window), let config keys override the choice, and the URL getters append fixed paths to the
 * result.
 */
package com.baidu.searchbox.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SearchBoxConfig {

    /**
     * Stored by init and dereferenced by loadAssetConfig outside its try block, so loading config
     * before init throws a NullPointerException to the caller.
     */
    private static Context sContext;
    /**
     * loadAssetConfig checks this flag before the weekly one, so when both are true the daily
     * asset file is the one read.
     */
    private static boolean useDailyConfig = false; // daily配置文件默认关闭
    private static boolean useWeeklyConfig = false; // weekly配置文件默认关闭
    /**
     * When true, touchConfigLock returns at once; isDebug exposes the same value.
     */
    private static boolean sDebug = false;

    public static boolean sOpenResultExternally = false;
    public static boolean sOpenSearchExternally = false;
    public static boolean sRewriteUrl = false;
    public static boolean sAntiHijackEnabled;

    /**
     * 初始化配置参数.
     *
     * @param useDailyConfig 是否使用 daily 配置文件
     * @param useWeeklyConfig 是否使用 weekly 配置文件
     * @param debug 是否在 debug 模式下
     */
    public static void init(Context context, boolean useDailyConfig, boolean useWeeklyConfig,
            boolean debug) {
        // Only records the arguments; nothing is read here, so loadConfig must still be called
        // after init for any override to take effect.
        sContext = context;
        SearchBoxConfig.useDailyConfig = useDailyConfig;
        SearchBoxConfig.useWeeklyConfig = useWeeklyConfig;
        sDebug = debug;
    }

    static Context getAppContext() {
        return sContext;
    }

    /**
     * Null until a loadConfig call produces at least one entry; the typed getters treat null as no
     * overrides and return the caller's default. It is replaced as a whole and never edited in
     * place.
     */
    private static HashMap<String, String> configMap;

    public static final String getString(String key, String defaultvalue) {
        String result = null;

        if (configMap != null) {
            result = configMap.get(key);
        }

        // A missing key and an unloaded map both give defaultvalue; callers such as
        // hasImageSearchUrl pass null as the default so that a null result means the key is
        // absent.
        return (result == null ? defaultvalue : result);
    }

    public static final boolean getBoolean(String key, boolean defaultvalue) {
        boolean result = defaultvalue;

        if (configMap != null) {
            String str = null;
            str = configMap.get(key);

            // Boolean.parseBoolean returns true only for "true" in any letter case, so a present
            // value such as "1" or "yes" yields false rather than the default.
            if (str != null)
                result = Boolean.parseBoolean(str);
        }

        return result;
    }

    public static final int getInt(String key, int defaultvalue) {
        int result = defaultvalue;

        if (configMap != null) {
            String str = null;
            str = configMap.get(key);

            // The default applies only to an absent key; a present value like "abc" or one beyond
            // int range makes Integer.parseInt throw NumberFormatException to the caller.
            if (str != null)
                result = Integer.parseInt(str);
        }

        return result;
    }

    /**
     * 配置文件有效时间期限，用于 Toast 提示.
     *
     * @return 配置文件有效时间期限
     */
    public static String getValidDuration() {
        // Fixed text shown in the toast from touchConfigLock; no code here enforces this duration.
        return "2分钟";
    }

    // 把当前时间写入 .config.lock，并提示配置文件有效时间
    public static void touchConfigLock(Context context) {
        // Skipped in debug mode and for a null context, so in those cases neither the lock file
        // nor the toast is produced.
        if (sDebug || context == null)
            return;

        File file = new File(context.getFilesDir(), ".config.lock");
        if (file != null) {
            DataOutputStream dataout = null;

            try {
                // FileOutputStream truncates the file on each call, so it holds only the latest
                // timestamp, written by writeLong as 8 bytes.
                dataout = new DataOutputStream(new FileOutputStream(file));
                dataout.writeLong(System.currentTimeMillis());
                dataout.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dataout != null) {
                    // A failed close is ignored; the toast below is shown whether or not the write
                    // succeeded.
                    try {
                        dataout.close();
                    } catch (Exception e) {

                    }
                }
            }

            // 显示配置文件有效时间提示
            Toast.makeText(context, "配置文件有效时间：" + getValidDuration(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Read only by resolveTcboxHost; while it is null the TCBOX_HOST experiment counts as
     * disabled.
     */
    private static AbTestProvider abTestProvider;

    public interface AbTestProvider {
        boolean isAbTestEnabled(String ns, String event);
    }

    public static void setAbTestProvider(AbTestProvider provider) {
        abTestProvider = provider;
    }

    /** Same as {@link #setAbTestProvider(AbTestProvider)}. */
    public static void setSwitchChecker(AbTestProvider checker) {
        setAbTestProvider(checker);
    }

    // 是否使用HTTPS请求，通过运行时配置或本地临时开关控制
    public static boolean useHttps() {
        // The QuickConfig key defaults to true, and an active temporary-HTTP window forces false;
        // a SERACHBOX_USE_HTTPS line in the config file then overrides both. For example, with the
        // window active but SERACHBOX_USE_HTTPS=true in the file, the result is true.
        boolean defVal = QuickConfig.getInstance().getBoolean("key_box_use_https", true) && !TempHttpConfig.isTempHttpActive();
        return getBoolean("SERACHBOX_USE_HTTPS", defVal);
    }

    /**
     * 临时使用 HTTP 请求的开关
     */
    public static class TempHttpConfig {
        /**
         * 1000 ms × 3600 × 24 × 6 = 518,400,000 ms, that is six days.
         */
        static final long MAX_HTTP_DURATION = 1000L * 3600 * 24 * 6;

        /*
        临时 HTTP 已开启且未超过有效期时返回 true
         */
        public static boolean isTempHttpActive() {
            QuickConfig config = QuickConfig.getInstance();
            int useTempHttp = config.getInt("key_tmp_use_http", 0);
            // Zero means the switch was never turned on; enableTempHttp stores 1, and nothing in
            // this class sets it back to 0.
            if (useTempHttp == 0) {
                return false;
            }

            long lastTempHttpTs = config.getLong("key_last_tmp_http_ts", 0);
            long calDuration = System.currentTimeMillis() - lastTempHttpTs;
            // Math.abs makes a stored timestamp in the future count as well, as long as it is
            // within six days. For example, two days after enableTempHttp the gap is 172,800,000
            // ms, which is below the limit, so this returns true; after seven days it returns
            // false and useHttps falls back to the QuickConfig value.
            boolean keepTempHttp = Math.abs(calDuration) < MAX_HTTP_DURATION;
            return keepTempHttp;
        }

        /*
        开启临时 HTTP，并记住开启的时间
         */
        public static void enableTempHttp() {
            QuickConfig config = QuickConfig.getInstance();
            // Stores the flag and refreshes the timestamp, so calling it again restarts the
            // six-day window from now.
            config.putInt("key_tmp_use_http", 1);
            config.putLong("key_last_tmp_http_ts", System.currentTimeMillis());
        }
    }

    public static String getSearchBoxHost() {
        String host = "http://m.portal.example";
        if (useHttps()) {
            host = "https://mbd.portal.example";
         }
        // The override is applied after the https choice, so a configured SEARCH_BOX_HOST wins
        // regardless of useHttps. The same key also overrides getPlainHost, getStaticHost,
        // getDefaultHttpHost, getMbdHost, getBoxNovelHost and getVpHost, so one config line
        // redirects all of them.
        host = getString("SEARCH_BOX_HOST", host);

        return host;
    }

    public static String getPlainHost() {
        // Never consults useHttps, so without an override it always returns the plain http host.
        String host = "http://m.portal.example";
        host = getString("SEARCH_BOX_HOST", host);

        return host;
    }

    public static String getStaticHost() {
        String host = "http://m.portal.example";
        if (useHttps()) {
            // The https variant keeps the m. host, whereas getSearchBoxHost switches to the mbd.
            // host when https is on.
            host = "https://m.portal.example";
        }
        host = getString("SEARCH_BOX_HOST", host);

        return host;
    }

    public static String getDefaultHttpHost() {
        String host = "http://m.portal.example";
        host = getString("SEARCH_BOX_HOST", host);
        return host;
    }

    public static String getMbdHost() {
        String host = "http://mbd.portal.example";
        if (useHttps()) {
            host = "https://mbd.portal.example";
        }
        host = getString("SEARCH_BOX_HOST", host);

        return host;
    }

    public static String getBoxNovelHost() {
        String host = "http://novel.portal.example";
        if (useHttps()) {
            host = "https://novel.portal.example";
        }
        return getString("SEARCH_BOX_HOST", host);
    }

    public static String getSubscribeHost() {
        String host = "http://ext.portal.example";
        if (useHttps()) {
            host = "https://ext.portal.example";
        }
        // Uses its own key, SEARCH_BOX_SUBSCRIBE_HOST, so SEARCH_BOX_HOST does not affect this
        // host.
        return getString("SEARCH_BOX_SUBSCRIBE_HOST", host);
    }

	public static boolean isConfigWarningForbidden() {
        return getBoolean("FORBID_CONFIG_FILE_WARNING", false);
    }

    public static boolean isWebkitSilent() {
        return getBoolean("SILENT_WEBKIT", true);
    }

    public static String getXboxShareLoopUrl() {
        return getString("XBOX_SHARE_LOOP_HOST", "http://xbox.m.portal.example/app/share/loop");
    }

    public static String getCheckUpdateUrl() {
        return "http://203.0.113.19/checkupdate";
    }

    public static String getHotTopUrl() {
        return "http://m.portal.example/pu=sz@1320_224,osname@android/app?tn=tophot";
    }

    public static String getPublicSrvUrl() {
        // Like every URL builder here, this re-evaluates useHttps and the config map on each call,
        // so results change after loadConfig or after the temporary-HTTP window opens or expires;
        // nothing is cached.
        return String.format("%s/searchbox?action=publicsrv", getSearchBoxHost());
    }

    public static String getPluginUrl() {
        return String.format("%s/searchbox?action=plugin", getSearchBoxHost());
    }

    public static String getUpdateUrl() {
        return String.format("%s/searchbox?action=update", getSearchBoxHost());
    }

    public static String getImgSearchUrl() {
        return String.format("%s/searchbox?action=imgsearch", getSearchBoxHost());
    }

    public static String getNovelUrl() {
        return String.format("%s/searchbox?action=novel", getSearchBoxHost());
    }

    public static String getBoxNovelUrl() {
        return String.format("%s/boxnovel", getBoxNovelHost());
    }

    public static String getUsageStatUploadUrl() {
        // USER_STATISTIC_UPLOAD replaces only the host part; the action path is still appended
        // after it.
        return String.format("%s/searchbox?action=usrevt", getString("USER_STATISTIC_UPLOAD", getSearchBoxHost()));
    }

    public static String getPushRegUrl() {
        return String.format("%s/searchbox?action=publicsrv&type=pushreg", getSearchBoxHost());
    }

    public static String getFeedbackUrl() {
        return String.format("%s/searchbox?action=feedback", getSearchBoxHost());
    }

    public static String getAgreementUrl() {
	    return String.format("%s/static/searchbox/fbhelp/android_agreement.html", getStaticHost());
    }

    public static String getSuggestionUrl() {
        return String.format("%s/sug?v=3&query=", getString("SUGGESTION_HOST", getSearchBoxHost()));
    }

    public static String getWebSearchUrl() {
        // A WEB_SEARCH_URL value is treated as a host and gets the search path appended. Otherwise
        // ANTIHIJACK_WEBSEARCH_URL is returned unchanged as a full URL, and the result is null
        // when neither key is set.
        String url = getString("WEB_SEARCH_URL", null);
        if (url != null) {
            url += "/s?tn=zbios&pu=sz%401320_480&bd_page_type=1&word=";
        } else {
            url = getString("ANTIHIJACK_WEBSEARCH_URL", null);
        }
        return url;
    }

    public static String getCookieDomain() {
        return getString("COOKIE_URL", ".portal.example");
    }

    public static String getConfigUrl() {
        String host = "http://m.portal.example";
        // The default here is always plain http and is not affected by useHttps; only CONFIG_URL
        // changes it.
        return getString("CONFIG_URL", String.format("%s/static/searchbox/android/appconfig.html", host));
    }

    public static String getBoxMessageHost() {
        return getString("BOX_MESSAGE_HOST", getSearchBoxHost());
    }

    public static String getRedirectHost() {
        return getString("REDIRECT_URL_HOST", getSearchBoxHost());
    }

    public static String getSiteCollectionUrl() {
        return getString("SITE_COLLECTION_URL", getMbdHost() + "/webpage?action=resource&type=subscribe");
    }

    public static String getSiteCollectionSearchUrl() {
        return getString("SITE_COLLECTION_SEARCH_URL", getMbdHost() + "/webpage?action=searchresource&type=subscribe");
    }

    public static String getXSearchDataUrl() {
        return getString("XSEARCH_DATA_URL", "http://m.portal.example/microapp");
    }

    public static String getRankingUrl() {
        // The novel sub-URLs chain through getBoxNovelUrl and getBoxNovelHost, so a
        // SEARCH_BOX_HOST override reaches them as well.
        return String.format("%s/ranking", getBoxNovelUrl());
    }

    public static String getBoyUrl() {
        return String.format("%s/boy", getBoxNovelUrl());
    }

    public static String getGirlUrl() {
        return String.format("%s/girl", getBoxNovelUrl());
    }

    public static String getCategoryUrl() {
        return String.format("%s/category", getBoxNovelUrl());
    }

    public static String getSearchUrl() {
        return String.format("%s/search", getBoxNovelUrl());
    }

    public static String getSugUrl() {
        // getNovelUrl already contains a query string, so these builders extend it with '&' rather
        // than '?'.
        return String.format("%s&type=sug", getNovelUrl());
    }

    public static String getCombSearchUrl() {
        return String.format("%s&type=combsearch", getNovelUrl());
    }

    public static String getProfileUrl() {
        return String.format("%s&type=profile", getNovelUrl());
    }

    public static String getBuyUrl() {
        return String.format("%s&type=buy", getNovelUrl());
    }

    public static String getPurchaseUrl() {
        return String.format("%s&type=purchase", getNovelUrl());
    }

    public static String getHistorySuggestUrl() {
        return String.format("%s/searchbox?action=suggest&type=history", getSearchBoxHost());
    }

    public static String getMovieUrl() {
        return String.format("%s/static/searchbox/android/video/movie.html", getStaticHost());
    }

    public static String getUninstallSurveyUrl() {
        return String.format("%s/searchbox?action=survey&type=uninst", getString("PROCMO_URL_SET", getSearchBoxHost()));
    }

    public static String getEnhanceUrl() {
        return String.format("%s/searchbox?action=publicsrv&type=seenhance", getSearchBoxHost());
    }

    public static String getFeedbackReportUrl() {
        return String.format("%s/searchbox?action=publicsrv&type=seenfback", getSearchBoxHost());
    }

    public static String getTcboxHfUrl() {
        return String.format("%s/tcbox?action=hf&service=bdbox&src=", getRedirectHost());
    }

    public static String getQpSearchUrl() {
        // The quick-photo search path is appended to the IMAGE_SEARCH_URL host, so that key moves
        // both this URL and getImageSearchHost.
        return String.format("%s/bdbox/qpsearch", getImageSearchHost());
    }

    public static boolean hasImageSearchGuideHost() {
        // This check passes null as the default, so it reports only whether the key is configured,
        // independent of the built-in guide host.
        return getString("IMAGE_SEARCH_GUIDE_HOST", null) != null;
    }
    public static String getImageSearchGuideUrl() {
        return String.format("%s/bdbox/guide", getString("IMAGE_SEARCH_GUIDE_HOST", "http://qingpai.portal.example"));
    }

    public static String getImageSearchHost() {
        return getString("IMAGE_SEARCH_URL", "http://qingpai.portal.example");
    }

    public static boolean hasImageSearchUrl() {
        return getString("IMAGE_SEARCH_URL", null) != null;
    }

    public static boolean isAutoFocus() {
        return getBoolean("USE_AUTO_FOCUS", true);
    }

    public static String getRelaxIndexUrl() {
        return String.format("%s/searchbox?action=pagesrv&type=relaxindex",getSearchBoxHost());
    }

    /************ 以下为历史记录同步配置的接口 *****************/

    private static String getHisSyncHost() {
        // Falls back to the search box host, resolved on each call, when HIS_SYNC_HOST is absent.
        String host = getSearchBoxHost();
        return getString("HIS_SYNC_HOST", host);
    }

    public static String getHistoryListUrl() {
        return String.format("%s/suggest?ctl=his&action=list", getHisSyncHost());
    }

    public static String getHistoryAddUrl() {
        return String.format("%s/suggest?ctl=his&action=atadd", getHisSyncHost());
    }

    public static String getHistoryCateUrl() {
        return String.format("%s/suggest?ctl=his&action=tcate", getHisSyncHost());
    }

    public static String getHistoryDelUrl() {
        return String.format("%s/suggest?ctl=his&action=sdel", getHisSyncHost());
    }

    public static String getHistoryIsPriUrl() {
        return String.format("%s/suggest?ctl=his&action=ispri", getHisSyncHost());
    }

    public static String getHistorySetPriUrl() {
        return String.format("%s/suggest?ctl=his&action=setpri", getHisSyncHost());
    }

    public static String getUrlRectUrl() {
        return String.format("%s/searchbox?action=publicsrv&type=urlrect&urlsign=mhis", getSearchBoxHost());
    }

    public static String resolveTcboxHost() {
        String url = getSearchBoxHost();
        if (useHttps()) {
            // Without a provider the experiment counts as off. So with https on and no provider,
            // the search box host is replaced by the plain http default host; only an enabled
            // experiment keeps the https search box host.
            boolean isEx = abTestProvider != null ? abTestProvider.isAbTestEnabled("scop_abtest", "TCBOX_HOST") : false;
            if (!isEx) {
                url = getDefaultHttpHost();
            }
        }
        // TCBOX_HOST overrides the result of both branches above.
        url = getString("TCBOX_HOST", url);
        return url;
    }

    public static String getTcboxDefaultHost(){
        // Always starts from the plain http host and ignores both useHttps and the experiment,
        // unlike resolveTcboxHost.
        String url = getDefaultHttpHost();
        url = getString("TCBOX_HOST", url);
        return url;
    }

    public static String getTcboxClickUrl() {
        return String.format("%s/tcbox?action=clk&service=bdbox",resolveTcboxHost());
    }

    /**
     * Holds the accepted lines of the last completed parse of each source, joined with no
     * separator, or null before any parse. If the external file is later removed,
     * loadExternalConfig skips parsing and the old text stays.
     */
    private static String externalConfigText;
    private static String assetConfigText;

    public static String getExternalConfigText() {
        return externalConfigText;
    }

    public static String getAssetConfigText() {
        return assetConfigText;
    }

    public static String getMeituUrl() {
        return getString("IMG_SEARCH_URL", "http://image.portal.example/wisebrowse/meitu");
    }

    // 视频下载相关配置变量
    public static String getVideoDownHost() {
        return getString("VIDEO_DOWN_HOST", "http://video.api.portal.example");
    }

    public static String getVideoSessionUrl() {
        return String.format("%s/platapi/video/session?", getVideoDownHost());
    }

    public static String getVideoDownloadUrl() {
        return String.format("%s/platapi/video/download?episode_id=", getVideoDownHost());
    }

    public static String getVideoDownloadListUrl() {
        return String.format("%s/platapi/video/download_list?", getVideoDownHost());
    }

    public static String getCollectUpdateUrl() {
        return String.format("%s/platapi/boxapp/collect_update", getVideoDownHost());
    }

    public static String getBindUrl() {
        return String.format("%s/platapi/boxapp/bind", getVideoDownHost());
    }

    public static String getUnbindUrl() {
        return String.format("%s/platapi/boxapp/unbind", getVideoDownHost());
    }

    public static String getOperateUrl() {
        return String.format("%s/searchbox?action=publicsrv&type=operate", getSearchBoxHost());
    }

    // 插件中使用的 tc cache 的 host
    public static String getTcInPluginHost() {
        return getString("TC_IN_PLUGIN_HOST", getSearchBoxHost());
    }

    public static String getOrderUrl() {
        return String.format("%s/searchbox?action=trade&type=ordernew", getSearchBoxHost());
    }

    public static String getFeedUrl() {
        return String.format("%s/searchbox?action=feed&cmd=102", getSearchBoxHost());
    }

    public static String getFeedPageUrl(int pageSize) {
        // The %d placeholder receives pageSize as the _report_size query value.
        return String.format("%s/searchbox?action=feed&cmd=109&refresh=0&_report_size=%d", getSearchBoxHost(), pageSize);
    }

    public static String getFeedCmd114Url() {
        return String.format("%s/searchbox?action=feed&cmd=114", getSearchBoxHost());
    }

    public static String getFeedCmd175Url() {
        return String.format("%s/searchbox?action=feed&cmd=175", getSearchBoxHost());
    }

    public static String getMessageListUrl() {
        return String.format("%s/boxmessage?type=message&action=get&datatype=list", getBoxMessageHost());
    }

    public static String getFollowListUrl() {
        return String.format("%s/boxmessage?type=follow&action=list", getBoxMessageHost());
    }

    public static String getFollowSettingUrl() {
        return String.format("%s/boxmessage?type=follow&action=setting", getBoxMessageHost());
    }

    public static String getFollowAddUrl() {
        return String.format("%s/boxmessage?type=follow&action=add", getBoxMessageHost());
    }

    public static String getUserAttributeUrl() {
        return String.format("%s/searchbox?action=userx&type=attribute", getUserxHost());
    }

    public static String getUserProfileUrl() {
        return String.format("%s/searchbox?action=userx&type=profile", getUserxHost());
    }

    public static String getRelationListUrl() {
        return String.format("%s/userbox?action=relation&model=list", getSearchBoxHost());
    }

    public static String getUserOthersUrl() {
        return String.format("%s/searchbox?action=userx&type=others", getUserxHost());
    }

    public static String getSurveyUploadUrl() {
        return String.format("%s/searchbox?action=survey&type=upload", getSearchBoxHost());
    }

    public static String getLocInfoUrl() {
        return String.format("%s/searchbox?action=publicsrv&type=locinfo", getSearchBoxHost());
    }

    public static String getRemarkUrl() {
        return String.format("%s/userbox?action=relation&model=remark", getSearchBoxHost());
    }

    public static String getAddBlackUrl() {
        return String.format("%s/userbox?action=relation&model=addblack", getSearchBoxHost());
    }

    public static String getDelBlackUrl() {
        return String.format("%s/userbox?action=relation&model=del_black", getSearchBoxHost());
    }

    public static String getBlackListUrl() {
        return String.format("%s/userbox?action=relation&model=black_list", getSearchBoxHost());
    }

    public static String getUserSearchUrl() {
        return String.format("%s/searchbox?action=userx&type=search", getSearchBoxHost());
    }

    public static String getFollowUrl() {
        return String.format("%s/userbox?action=relation&model=follow", getSearchBoxHost());
    }

    public static String getUnfollowUrl() {
        return String.format("%s/userbox?action=relation&model=unfollow", getSearchBoxHost());
    }

    public static String getDelFansUrl() {
        return String.format("%s/userbox?action=relation&model=del_fans", getSearchBoxHost());
    }

    public static String getRemarkListUrl() {
        return String.format("%s/userbox?action=relation&model=remark_list", getSearchBoxHost());
    }

    public static String getUpAbNewUrl() {
        return String.format("%s/searchbox?action=userx&type=upabnew", getSearchBoxHost());
    }

    public static String getListAbNewUrl() {
        return String.format("%s/searchbox?action=userx&type=listabnew", getSearchBoxHost());
    }

    public static String getMyLikeUrl(){
        return String.format("%s/searchbox?action=userx&type=mylike", getSearchBoxHost());
    }

    public static String getQrcodeRedirectUrl() {
        return String.format("%s/redirect?action=qrcode&uk=", getString("USER_QRCODE_HOST", "http://r.m.portal.example"));
    }

    public static String getGroupQrcodeUrl() {
        return String.format("%s/userbox?action=group&model=qrcode", getSearchBoxHost());
    }
    public static String getWeeklyUpdateUrl(){
        // A fixed URL that no config key can override; getWeeklyUpdateListUrl and
        // getWeeklyUpdateCheckUrl both return it.
        return "http://updates.m.portal.example:8003/weeklyupdate?type=update";
    }

    public static String getWeeklyUpdateListUrl() {
        return getWeeklyUpdateUrl();
    }

    public static String getWeeklyUpdateCheckUrl(){
        return getWeeklyUpdateUrl();
    }
    public static String getGroupUserListUrl() {
        return String.format("%s/userbox?action=group&model=user_list", getSearchBoxHost());
    }

    public static String getStar129Url() {
        return String.format("%s/searchbox?action=star&cmd=129", getSearchBoxHost());
    }

    public static String getStar130Url() {
        return String.format("%s/searchbox?action=star&cmd=130", getSearchBoxHost());
    }

    public static String getPersonalUrl() {
    	return String.format("%s/searchbox?action=personal&cmd=141", getSearchBoxHost());
    }

    public static String getSearchBoxUrl() {
        return String.format("%s/searchbox", getSearchBoxHost());
    }

    public static String getApsUrl() {
        return String.format("%s/aps?service=rn", getSearchBoxHost());
    }

    public static String getUserxHost() {
        return getString("SEARCH_BOX_USERX_HOST", getSearchBoxHost());
    }

    public static boolean isServerCommandGrabbed() {
        return getBoolean("GRAB_SERVER_COMMAND", true);
    }

    public static String getWalletWhiteListUrl() {
        return String.format("%s/odp/wireless/sdk/syswhitelist", getString("WALLET_WHITE_LIST_HOST", "https://www.wallet.example"));
    }

    public static String getSmartDnsUrl() {
        // The built-in default applies only while SMART_DNS_URL is absent from the config.
        return getString("SMART_DNS_URL", "http://203.0.113.76/smartdns?version=2.1&svc_type=1&svc=box&method=1");
    }

    public static boolean isUserProfileForbidden() {
        return getBoolean("USER_PROFILE_FORBIDDEN_CONFIG", false);
    }

    public static int getNetTrafficUploadNumLimit() {
        // Defaults to 0 and is parsed by getInt, so a non-numeric configured value throws
        // NumberFormatException.
        return getInt("NETTRAFFIC_UPLOAD_NUM_LIMIT", 0);
    }

    /************ 以下为漫画相关配置 **********/

    public static class ComicUrls {
        public static String getComicSyncShelfUrl() {
            // Comic shelf and chapter URLs use getVpHost, which SEARCH_BOX_HOST also overrides.
            return String.format("%s/boxnovel?action=comic&type=syncshelf", getVpHost());
        }

        public static String getComicChapterUrl() {
            return String.format("%s/boxnovel?action=comic&type=chapter", getVpHost());
        }

        public static String getComicRecommendUrl() {
            return String.format("%s/recommend?source=comicchannel",getComicFeHost());
        }

        public static String getComicHotUrl() {
            return String.format("%s/hot?source=comicchannel",getComicFeHost());
        }

        public static String getComicCategoryUrl() {
            return String.format("%s/category?source=comicchannel",getComicFeHost());
        }

        public static String getComicSearchUrl() {
            return String.format("%s/search?source=comicchannel",getComicFeHost());
        }

        public static String getComicDetailUrl(){
            return String.format("%s/comic/",getComicFeHost());
        }
    }

    public static String getVpHost() {
        String host = "http://vp.mbd.portal.example";
        // Follows the same pattern as getMbdHost: the scheme comes from useHttps and
        // SEARCH_BOX_HOST replaces the result.
        if (useHttps()) {
            host = "https://vp.mbd.portal.example";
        }
        return getString("SEARCH_BOX_HOST", host);
    }

    public static String getComicFeHost() {
        return getString("COMIC_FE_HOST", "https://cartoon.portal.example");
    }

    public static String getGrowthEventUrl() {
        return String.format("%s/gapi/growth/event/", getSearchBoxHost());
    }

    public static boolean isDebug() {
        return sDebug;
    }

    // 配置文件中不经过过滤、始终保留的键名
    static class ReservedKeys {
        /**
         * parseConfig keeps lines with these keys whatever the filter says, so for example
         * SPEED_MONITOR and DOWNLOAD_DEST_DIR always reach the map.
         */
        static final String[] reservedKeys = new String[]{
            "GRAB_SERVER_COMMAND",
            "XSEARCH_FORCE_HTML5",
            "DREAM_QR_PAGEID",
            "USER_PROTOCOL_SWITCH",
            "SILENT_WEBKIT",
            "SILENT_VIDEO",
            "FORBID_CONFIG_FILE_WARNING",
            "ANTIHIJACK_WEBSEARCH_URL",
            "ANTIHIJACK_UPLOAD_URL",
            "USE_AUTO_FOCUS",
            "VOICE_PID",
            "IMG_SEARCH_URL",
            "LOAD_IN_MAIN_BROWSER",
            "DOWNLOAD_DEST_MODE",
            "DOWNLOAD_DEST_DIR",
            "USER_PROFILE_FORBIDDEN_CONFIG",
            "NETTRAFFIC_UPLOAD_NUM_LIMIT",
            "SPEED_MONITOR",
            "SPEED_MONITOR_UPLOAD"
        };

        public static boolean isReservedKey(String key) {
            boolean result = false;

            for(String val : reservedKeys) {
                // TextUtils.equals accepts null and compares exactly, so matching is
                // case-sensitive; for example "silent_webkit" is not reserved.
                if (TextUtils.equals(val, key)) {
                    result = true;
                    break;
                }
            }

            return result;
        }
    }

    /**
     * In parseConfig, returning true drops the line unless its key is reserved; returning false
     * keeps it.
     */
    public interface ConfigFilter {
        boolean accept(String value);
    }

    public static String getConfigFileName() {
        // This name matches the default asset and the external file, but the loaders open those
        // files by their own literal names.
        String  fileName = "searchbox_config.ini";
        return fileName;
    }

    private static void loadAssetConfig(HashMap<String, String> map, ConfigFilter filter) {
        // Requires init to have run first; see sContext.
        Resources res = getAppContext().getResources();
        AssetManager asset = res.getAssets();
        InputStream in = null;

        try {
            //line format: key=value
            if (useDailyConfig) {
                in = asset.open("daily_searchbox_config.ini");
            } else if (useWeeklyConfig) {
                in = asset.open("weekly_searchbox_config.ini");
            } else {
                in = asset.open("searchbox_config.ini");
            }
            // Passing true routes the accepted lines' text into assetConfigText instead of
            // externalConfigText.
            parseConfig(in, map, filter, true);
        } catch (Exception e) {
            // NOTE: 打开失败就忽略
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch(Exception e){
                }
            }
        }
    }

    private static void loadExternalConfig(HashMap<String, String> map, ConfigFilter filter) {
        // The path is built at the external storage root, and the file is parsed only if it
        // exists; any open or read failure is ignored.
        File f = new File(Environment.getExternalStorageDirectory() + "/searchbox_config.ini");
        if (f.exists()) {
            InputStream in = null;

            try {
                in = new FileInputStream(f);
                parseConfig(in, map, filter, false);
            } catch (Exception e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ex){
                    }
                }
            }
        }
    }

    /** Reads the config files again, through the given filter (none for null). */
    public static void setConfigFilter(ConfigFilter filter) {
        // The filter is not stored, so it affects only this reload; a later loadConfig call uses
        // whatever filter it is given.
        loadConfig(filter);
    }

    public static void loadConfig(ConfigFilter filter) {
        // A fresh map each time means keys that no longer appear in either file are dropped,
        // unless the new map ends up empty.
        HashMap<String, String> map = new HashMap<String, String>();
        // The sdcard file is read last so that its lines override the bundled ones.
        loadAssetConfig(map, filter);
        // External entries are put after the asset entries, so a duplicate key takes the external
        // value; for example, the asset has SILENT_WEBKIT=true and the external file has
        // SILENT_WEBKIT=false, and isWebkitSilent returns false.
        loadExternalConfig(map, filter);
        // An empty result leaves the previous configMap in place, so when both files are missing
        // or filtered out the earlier overrides stay active.
        if (map.size() > 0) {
            configMap = map;
        }
    }

    /**
     * line format: "key=value". Reserved keys are always kept; other lines are
     * dropped when the filter accepts their value.
     *
     * @param in      the stream to read
     * @param map     the map to store config
     * @param filter  the filter applied to values of non-reserved keys
     * @param isAsset whether the stream comes from the assets
     */
    private static void parseConfig(InputStream in, Map<String, String> map, ConfigFilter filter, boolean isAsset) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder textBuilder = new StringBuilder();
            while (null != (line = br.readLine())) {
                // Lines without '=' are skipped, including blank lines. A line such as "#A=1"
                // still counts, with the key "#A".
                if (line.indexOf("=") < 0) {
                    continue; // 跳过不含 "=" 的行
                }
                // Splits at the first '=' with no trimming: "A=b=c" gives key "A" and value "b=c",
                // and "A = b" gives key "A " and value " b".
                String key = line.substring(0, line.indexOf("="));
                String value = line.substring(line.indexOf("=") + 1);
                // A line is kept when its key is reserved, when no filter is given, or when the
                // filter's accept returns false for the value. Within one file, a later line with
                // the same key overwrites the earlier one.
                if (ReservedKeys.isReservedKey(key) || filter == null || !filter.accept(value)) {
                    map.put(key, value);
                    // Lines are appended with no newline between them, so the stored text runs the
                    // accepted lines together.
                    textBuilder.append(line);
                }
            }
            // Reached only if reading finished without an IOException; on a read error the text
            // field keeps its previous value while the map keeps the lines read so far.
            if (isAsset) {
                assetConfigText = textBuilder.toString();
            } else {
                externalConfigText = textBuilder.toString();
            }

        } catch (IOException e) {
        }
    }

    public static class DownloadConfig {
        public static String getDownloadDestMode() {
            // The null default lets callers tell an unset mode apart, while the destination
            // directory defaults to an empty string.
            return SearchBoxConfig.getString("DOWNLOAD_DEST_MODE", null);
        }

        public static String getDownloadDestDir() {
            return SearchBoxConfig.getString("DOWNLOAD_DEST_DIR", "");
        }
    }

    /**
     * 实时消息相关url操作
     */
    public static class MessageUrls{
        public static String getPushMessageUrl(){
            return String.format("%s/boxmessage?type=message&action=getpushmsg",getBoxMessageHost());
        }
    }

    /**
     * 直播相关url配置
     */
    public static class LiveUrls {
        public static String getLiveStartUrl() {
            return String.format("%s/searchbox?action=liveshow&cmd=117", getSearchBoxHost());
        }

        public static String getLiveStopUrl() {
            return String.format("%s/searchbox?action=liveshow&cmd=118", getSearchBoxHost());
        }

        public static String getLiveListUrl() {
            return String.format("%s/searchbox?action=liveshow&cmd=123", getSearchBoxHost());
        }

        public static String getLiveInfoUrl() {
            return String.format("%s/searchbox?action=liveshow&cmd=124", getSearchBoxHost());
        }

        public static String getLiveEndUrl() {
            return String.format("%s/searchbox?action=liveshow&cmd=119", getSearchBoxHost());
        }

        public static String getLiveRecordUrl() {
            return String.format("%s/searchbox?action=liveshow&cmd=150", getSearchBoxHost());
        }

        public static String getSubscribeReceiveUrl() {
            return String.format("%s/api/subscribe/v1/relation/receive?", getSubscribeHost());
        }
    }

    /**
     * 同步相关操作
     */
    public static class SyncUrls {
        public static String getSyncPullUrl() {
            return String.format("%s/searchbox?action=sync&cmd=152", getSearchBoxHost());
        }

        public static String getSyncPushUrl() {
            return String.format("%s/searchbox?action=sync&cmd=151", getSearchBoxHost());
        }
    }

    /**
     * 导航管理相关操作
     */
    public static class NavigationUrls {
        public static String getNavigationListUrl() {
            return String.format("%s/searchbox?action=navigation&cmd=147", getSearchBoxHost());
        }

        public static String getNavigationUpdateUrl() {
            return String.format("%s/searchbox?action=navigation&cmd=146", getSearchBoxHost());
        }

        public static String getNavigationSortUrl() {
            return String.format("%s/searchbox?action=navigation&cmd=173", getSearchBoxHost());
        }
    }

    public static class SpeedMonitorConfig {

        public static boolean isSpeedMonitorEnabled() {
            // Defaults to false; SPEED_MONITOR and SPEED_MONITOR_UPLOAD are both reserved keys, so
            // a filter cannot remove them.
            return getBoolean("SPEED_MONITOR", false);
        }

        public static String getSpeedMonitorUploadUrl() {
            return getString("SPEED_MONITOR_UPLOAD", "");
        }

    }

    /**
     * 根据标志位选择 mbd 域名或默认域名，拼接上传入的路径
     */
    public static String buildUrl(boolean useMbdDomain, String path){
        // A null or empty path returns null rather than a bare host.
        if (TextUtils.isEmpty(path))
            return null;

        String result = null;
        if(useMbdDomain){
            result = getMbdHost() + path;
        } else {
            result = getSearchBoxHost() + path;
        }
        return result;

    }

    public static String getCommentListUrl(){
        return String.format("%s/searchbox?action=comment&cmd=142", getSearchBoxHost());
    }

    public static String getComment144Url(){
        return String.format("%s/searchbox?action=comment&cmd=144", getSearchBoxHost());
    }

    public static String getComment143Url() {
        return String.format("%s/searchbox?action=comment&cmd=143", getSearchBoxHost());
    }

    public static String getLotteryUrl() {
        // A fixed https URL that no config key can override.
        return "https://po.portal.example/api/lottery/client.json?";
    }

    public static String getShareUrl(){
        return String.format("%s/searchbox?action=share&nomust=searchbox", getSearchBoxHost());
    }

    public static String getSprVideoUrl(){
        return String.format("%s/searchbox?action=sprvideo&cmd=162", getSearchBoxHost());
    }

    public static String getRedirectMessageUrl() {
        return String.format("%s/webpage?type=redirect&action=message&pa=", getSearchBoxHost());
    }
}
