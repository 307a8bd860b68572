/*
 * Builds GET requests that carry a shared set of query parameters and sends them through the
 * singleton HttpRequestManager. The constructor fills params once with identity, device, location,
 * version and channel values. get() joins the host with the url path a subclass sets, signs
 * params, and dispatches. Every dispatch method first installs this instance's cookie store on the
 * shared manager, so the manager holds whichever store the most recent dispatch set. Subclasses
 * supply url and may override needsBduss to leave out the bduss value.
 */
package com.baidu.bainuosdk.local.app;

import android.content.Context;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.util.MiscUtils;
import com.baidu.bainuosdk.local.util.NetworkUtil;
import com.baidu.bainuosdk.local.util.PluginRouter;
import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.http.AsyncResponseHandler;
import com.baidu.http.CookieStore;
import com.baidu.http.HttpRequestManager;
import com.baidu.http.RequestParams;
import com.baidu.tuan.core.util.BaiNuoSignTool;

import java.util.Iterator;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 请求基类
 *
 */
public abstract class BaseRequest {

    static {
        // Runs once, when the class is first loaded and before any request is built, using the
        // application context rather than a per-request one.
        PluginRouter.queryVersionName(NuomiApplication.getContext());
    }

    /**
     * Filled during construction, so anything a subclass adds goes in after the common parameters
     * are already present.
     */
    protected RequestParams params = new RequestParams();

    /**
     * Created per instance from the application context and handed to the shared manager right
     * before each dispatch.
     */
    CookieStore cookieStore;
    /**
     * Path that get() appends directly to getHost(), so it must be set before get() is called.
     */
    protected String url;
    protected Context context;

    /**
     * The context is stored before putCommonParams runs because the net parameter reads it.
     * putCommonParams also calls needsBduss here, so an override runs before the subclass
     * constructor body and cannot rely on the subclass's own fields.
     */
    public BaseRequest(Context mContext) {
        cookieStore = new CookieStore(NuomiApplication.getContext());
        context = mContext;
        putCommonParams();
    }

    public static String getHost() {
        return ApiConfig.HOST;
    }

    public Future<?> get(AsyncResponseHandler responseHandler) {
        // No separator is inserted: the path is concatenated as is, for example the host followed
        // by "/list".
        return request(getHost() + url, responseHandler);
    }

    public Future<?> request(String url,
                             AsyncResponseHandler responseHandler) {
        // Passes the instance params through getSignedParams on every call, so calling request
        // twice hands the same params object to the signing tool twice.
        return requestWithParams(url, getSignedParams(), responseHandler);
    }

    /**
     * Sends the given params as they are, without signing them here; the cookie store is set on
     * the singleton immediately before the get call.
     */
    public Future<?> requestWithParams(String url, RequestParams params,
                                       final AsyncResponseHandler responseHandler) {
        HttpRequestManager httpRequestManager = HttpRequestManager.getInstance();
        httpRequestManager.setCookieStore(cookieStore);
        return httpRequestManager.get(context, url, params, responseHandler);
    }

    /**
     * Works like requestWithParams but adds explicit headers and uses the context argument instead
     * of the stored field.
     */
    public Future<?> requestWithHeaders(Context context, String url, Header[] headers, RequestParams params,
                                        final AsyncResponseHandler responseHandler) {
        HttpRequestManager httpRequestManager = HttpRequestManager.getInstance();
        httpRequestManager.setCookieStore(cookieStore);
        return httpRequestManager.getWithHeaders(context, url, headers, params, responseHandler);
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        // Cancellation is keyed by the given context, not by this request object.
        HttpRequestManager.getInstance().cancelRequests(context, mayInterruptIfRunning);
    }

    /**
     * Static and mutable settings. HOST is returned by getHost(). SDK_VERSION is sent as both
     * sdk_v and bainuosdk_version_code, and RN_MODULE_VERSION is sent as rn_module_v.
     */
    public static class ApiConfig {
        public static String HOST = "https://api.example";

        public static String packageName = "com.baidu.bainuosdk.app.apk";
        public static String SDK_VERSION = "3.4";
        public static String RN_MODULE_VERSION = "1.0";

    }

    public RequestParams getSignedParams() {
        // Returns the field itself, not a copy, so whatever the signing tool changes ends up in
        // this request's params.
        BaiNuoSignTool.sign2(this.params);
        return params;
    }

    private void putCid() {
        // Adds cid only when the token is non-empty, so a missing token leaves the key out instead
        // of sending an empty value.
        if (!MiscUtils.isEmpty(AppUtils.bdussToken)) {
            params.put("cid", AppUtils.bdussToken);
        }
    }

    /**
     * 定制参数：JSON 配置中的各项、qid、resid
     */
    private void putCustomParams() {
        // AppUtils.cuid is parsed as a JSON object, and each non-empty string value becomes a
        // parameter under its own key; for example {"a":"x","b":""} adds only a=x. A non-String
        // value makes the cast throw. The catch then ends the loop: keys already added stay, and
        // later keys are skipped. If parsing fails, nothing is added.
        if (!MiscUtils.isEmpty(AppUtils.cuid)) {
            try {
                JSONObject json = new JSONObject(AppUtils.cuid);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String textCuid = (String) json.opt(key);
                    if (!MiscUtils.isEmpty(textCuid)) {
                        params.put(key, textCuid);
                    }
                }
            } catch (Exception ex) {
                // 不处理，允许获取失败
            }
        }
        // qid and resid are each added only when their source value is non-empty.
        if (!MiscUtils.isEmpty(AppUtils.uid)) {
            params.put("qid", AppUtils.uid);
        }
        if (!MiscUtils.isEmpty(AppUtils.getPlatformKey())) {
            params.put("resid", AppUtils.getPlatformKey());
        }
    }

    /**
     * 是否需要BDUSS字段透传
     *
     * @return 默认true，子类可重写以不透传bduss
     */
    public boolean needsBduss() {
        return true;
    }

    /**
     * Called only from the constructor, so every value is a snapshot taken at construction. A
     * request object kept and sent later still carries its old timestamp, city and location.
     */
    private void putCommonParams() {
        putCid();
        putCustomParams();
        params.put("appid", "YOUR_APP_ID");
        params.put("tn", "android");
        params.put("terminal_type", "android");
        params.put("device", AppUtils.getDeviceName());
        params.put("channel", AppUtils.getModuleName());
        params.put("v", AppUtils.getVersionName());
        params.put("sdk_v", ApiConfig.SDK_VERSION);
        params.put("os", AppUtils.getSdkVersionTag());
        params.put("cityid", AppUtils.getCityId());
        params.put("kuang_city_id", AppUtils.getCityCode());
        params.put("locate_city_id", AppUtils.getLocationCityId());
        // Sent as "lat,lng"; for example a latitude of 39.9 and a longitude of 116.4 give
        // "39.9,116.4".
        params.put("location", AppUtils.getLatitude() + ","
                + AppUtils.getLongitude());
        params.put("cuid", AppUtils.getCuid());
        params.put("uuid", AppUtils.getUid());

        // The override is evaluated here during construction, so changing it later has no effect
        // on this instance.
        if (needsBduss()) {
            params.put("bduss", AppUtils.getBduss());
        }
        // Milliseconds captured when the object is built, not when the request is sent.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("swidth", String.valueOf(AppUtils.getScreenWidth()));
        params.put("sheight", String.valueOf(AppUtils.getScreenHeight()));
        params.put("net", NetworkUtil.getNetworkExtraInfo(context));
        params.put("net", NetworkUtil.getNetworkExtraInfo(context));
        params.put("net", NetworkUtil.getNetworkExtraInfo(context));
        params.put("dcps_version_code", LocalPrefs.getDcpsVersionCode());
        params.put("bainuosdk_version_code", ApiConfig.SDK_VERSION);
        String sessionId = AppUtils.getSessionId();
        // tsmcid is sent only when a session id exists.
        if (!MiscUtils.isEmpty(sessionId)) {
            params.put("tsmcid", sessionId);
        }
        params.put("src_channel", AppUtils.getEntrance());
        params.put("inner_channel", AppUtils.channelId);
        params.put("kuang_appversion", LocalPrefs.getSearchboxVersionCode());
        params.put("rn_module_v", ApiConfig.RN_MODULE_VERSION);

        // Runs after all parameters are set; its return value, if any, is not used here.
        PluginRouter.queryMainPlugin(true);
    }

}
