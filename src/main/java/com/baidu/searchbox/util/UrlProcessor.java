package com.baidu.searchbox.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.android.common.util.DeviceId;
import com.baidu.browser.BrowserType;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Knows who this client is (install id, channel, version, screen, device, network) and adds
 * that to the URLs the app opens and to its user agent, so that the app's servers can tell
 * clients apart. Each common parameter is added once: a URL that already carries it keeps
 * its own value.
 */
public final class UrlProcessor {

    /** Name of the app in the user agent and the "osname" parameter. */
    private static final String OS_NAME = "baiduboxapp";
    /** The install channel (tn) that a build without its own channel reports. */
    private static final String DEFAULT_TN = "1000001a";
    private static final String UTF8 = "UTF-8";

    private static volatile UrlProcessor sInstance;

    private final Context mContext;
    private String mUid;
    private String mUserAgent;

    private UrlProcessor(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The one instance for the application. */
    public static UrlProcessor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UrlProcessor.class) {
                if (sInstance == null) {
                    sInstance = new UrlProcessor(context != null ? context : AppContextHolder.getAppContext());
                }
            }
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- identity

    /** The install's client id (CUID). */
    public synchronized String getUid() {
        if (mUid == null) {
            mUid = DeviceId.getCUID(mContext);
        }
        return mUid;
    }

    /** The client id, URL-encoded for use as a parameter value. */
    public String getEncodedUid() {
        return encode(getUid());
    }

    /** The install channel. */
    public String getTn() {
        return DEFAULT_TN;
    }

    /** Same as {@link #getTn()}: the channel that statistics report. */
    public String getChannel() {
        return getTn();
    }

    /** The id that statistics report this client under: the client id. */
    public String getStatisticsId() {
        return getUid();
    }

    /** A short tag for statistics: app name and version. */
    public String getTag() {
        return OS_NAME + "_" + getPackageInfo(mContext).getVersionName();
    }

    /** The Android version, such as "14". */
    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device model. */
    public String getModel() {
        return Build.MODEL;
    }

    /** The IMEI, "0" where the platform doesn't hand it out. */
    public String getIMEI() {
        return DeviceId.getIMEI(mContext);
    }

    /** The subscriber id, empty where the platform doesn't hand it out. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMSI() {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The Wi-Fi adapter's MAC address, empty when unknown. */
    @SuppressLint("HardwareIds")
    public String getWifiInfo() {
        WifiInfo info = wifiInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** The current time in milliseconds, as the "time" parameter of requests. */
    public String getTimeParam() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The app's version, read from the package manager. */
    public static VersionInfo getPackageInfo(Context context) {
        String name = "";
        int code = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = info.versionName == null ? "" : info.versionName;
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the app always finds itself; keep the empty version otherwise
        }
        return new VersionInfo(name, code);
    }

    // ---------------------------------------------------------------- network

    /** The current network's class: "wifi", "2g", "3g", "4g", "no" or "unknow". */
    public String getNetType() {
        return NetworkUtils.getNetworkClass(mContext);
    }

    /** Same as {@link #getNetType()}. */
    public String getNetworkType() {
        return getNetType();
    }

    /**
     * The network's name for display: the network class, or, when blocked is true (the
     * caller wants the name even while offline), "blocked" instead of "no".
     */
    public String getNetStateName(boolean blocked) {
        String net = getNetType();
        if (blocked && NetworkUtils.NETWORK_NONE.equals(net)) {
            return "blocked";
        }
        return net;
    }

    /** Same as {@link #getApInfo(String, boolean)} with "_" between the fields. */
    public String getApInfo(boolean encode) {
        return getApInfo("_", encode);
    }

    /**
     * The Wi-Fi access point the device is on: BSSID, signal level and SSID, joined by the
     * separator; empty off Wi-Fi.
     */
    public String getApInfo(String separator, boolean encode) {
        if (!NetworkUtils.isWifiNetworkConnected(mContext)) {
            return "";
        }
        WifiInfo info = wifiInfo();
        if (info == null) {
            return "";
        }
        String ssid = info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        String bssid = info.getBSSID() == null ? "" : info.getBSSID();
        String ap = bssid + separator + Math.abs(info.getRssi()) + separator + ssid;
        return encode ? encode(ap) : ap;
    }

    /**
     * Same as {@link #getApInfo(String, boolean)}, limited to maxCount access points (only
     * the connected one is known here) and encoded with the given charset.
     */
    public String getApInfo(boolean encode, int maxCount, String charset) {
        if (maxCount <= 0) {
            return "";
        }
        String ap = getApInfo("_", false);
        if (!encode || TextUtils.isEmpty(ap)) {
            return ap;
        }
        try {
            return URLEncoder.encode(ap, TextUtils.isEmpty(charset) ? UTF8 : charset);
        } catch (UnsupportedEncodingException e) {
            return encode(ap);
        }
    }

    /** Same as {@link #getApInfo(boolean, int, String)}. */
    public String buildApInfo(boolean encode, int maxCount, String charset) {
        return getApInfo(encode, maxCount, charset);
    }

    /**
     * The app info that some requests carry: version name and version code, joined by "_";
     * with {@code withNet} also the network class. At most maxLength fields are kept;
     * extra is appended when given.
     */
    public String buildAppInfo(boolean withNet, int maxLength, String extra) {
        VersionInfo v = getPackageInfo(mContext);
        StringBuilder sb = new StringBuilder();
        String[] fields = withNet
                ? new String[]{v.getVersionName(), String.valueOf(v.getVersionCode()), getNetType(), getTn()}
                : new String[]{v.getVersionName(), String.valueOf(v.getVersionCode()), getTn()};
        for (int i = 0; i < fields.length && i < maxLength; i++) {
            if (i > 0) {
                sb.append('_');
            }
            sb.append(fields[i]);
        }
        if (!TextUtils.isEmpty(extra)) {
            sb.append('_').append(extra);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- parameters

    /** The common parameters, in the order they are added to URLs. */
    public Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", getUid());
        params.put("from", getTn());
        params.put("ua", getScreenParam());
        params.put("ut", getDeviceParam());
        params.put("osname", OS_NAME);
        params.put("network", getNetType());
        return params;
    }

    /** The common parameters as "name=value" pairs joined by the separator. */
    public String getParamsString(String separator, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : getCommonParams().entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(e.getKey()).append('=').append(encode ? encode(e.getValue()) : e.getValue());
        }
        return sb.toString();
    }

    /** Screen and version: width_height_android_version_dpi. */
    private String getScreenParam() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels + "_" + dm.heightPixels + "_android_"
                + getPackageInfo(mContext).getVersionName() + "_" + dm.densityDpi;
    }

    /** Device: model_osversion_sdk_maker, with "_" in any field made "-". */
    private String getDeviceParam() {
        return clean(Build.MODEL) + "_" + clean(Build.VERSION.RELEASE) + "_"
                + Build.VERSION.SDK_INT + "_" + clean(Build.MANUFACTURER);
    }

    private static String clean(String s) {
        return s == null ? "" : s.replace('_', '-');
    }

    /** Adds the common parameters to an http(s) URL; other URLs come back as they are. */
    public static String processUrl(String url) {
        UrlProcessor p = getInstance(AppContextHolder.getAppContext());
        return p.addParams(url, true);
    }

    /**
     * Adds the common parameters to an http(s) URL, each one only if the URL lacks it; with
     * encode the values are URL-encoded. Other URLs come back as they are.
     */
    public String addParams(String url, boolean encode) {
        if (!isHttpUrl(url)) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, String> e : getCommonParams().entrySet()) {
            if (!hasParam(result, e.getKey())) {
                result = appendRaw(result, e.getKey(), encode ? encode(e.getValue()) : e.getValue());
            }
        }
        return result;
    }

    /** Same as {@link #addParams(String, boolean)} with encoded values. */
    public String encodeUrl(String url) {
        return addParams(url, true);
    }

    /** Same as {@link #addParams(String, boolean)} with encoded values. */
    public String getUrl(String url) {
        return addParams(url, true);
    }

    /**
     * Adds the common parameters (see {@link #addParams}) and, with withNet false, leaves out
     * the network parameter.
     */
    public String decorateUrl(String url, boolean withNet) {
        String result = addParams(url, true);
        if (!withNet) {
            result = removeParam(result, "network");
        }
        return result;
    }

    /**
     * Adds the common parameters (encoded when encode is true) and the app info of
     * {@link #buildAppInfo} with the given length as "appinfo".
     */
    public String formatUrl(String url, boolean encode, int appInfoLength) {
        String result = addParams(url, encode);
        if (isHttpUrl(result) && !hasParam(result, "appinfo")) {
            result = appendRaw(result, "appinfo", encode(buildAppInfo(false, appInfoLength, null)));
        }
        return result;
    }

    /**
     * Adds one parameter with its value as given (callers encode it); an existing one of that
     * name is replaced.
     */
    public String addParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        return appendRaw(removeParam(url, name), name, value == null ? "" : value);
    }

    /** Same as {@link #addParam(String, String, String)}. */
    public String appendParam(String url, String name, String value) {
        return addParam(url, name, value);
    }

    /** Adds the common parameters and marks the page as opened from the app's VIP entry. */
    public String addVipParam(String url) {
        if (!isHttpUrl(url)) {
            return url;
        }
        return addParam(addParams(url, true), "vip", "1");
    }

    /** Same as {@link #addVipParam(String)}. */
    public String appendVipParam(String url) {
        return addVipParam(url);
    }

    /**
     * Adds the device's last known position as "loc" (longitude,latitude), where the app may
     * read it; the URL stays as it is otherwise.
     */
    public String appendLocParam(String url) {
        if (!isHttpUrl(url)) {
            return url;
        }
        String loc = getLocation(false);
        return TextUtils.isEmpty(loc) ? url : addParam(url, "loc", encode(loc));
    }

    /** The device's last known position as "longitude,latitude", empty when unknown. */
    public String getLocation(boolean encode) {
        Location best = lastLocation();
        if (best == null) {
            return "";
        }
        String loc = String.format(Locale.US, "%.6f,%.6f", best.getLongitude(), best.getLatitude());
        return encode ? encode(loc) : loc;
    }

    /**
     * Same as {@link #getLocation(boolean)}, with the given number of decimals, encoded in the
     * given charset (UTF-8 for null).
     */
    public String getLocation(boolean encode, int decimals, String charset) {
        Location best = lastLocation();
        if (best == null) {
            return "";
        }
        int d = Math.max(0, decimals);
        String loc = String.format(Locale.US, "%." + d + "f,%." + d + "f", best.getLongitude(), best.getLatitude());
        if (!encode) {
            return loc;
        }
        try {
            return URLEncoder.encode(loc, TextUtils.isEmpty(charset) ? UTF8 : charset);
        } catch (UnsupportedEncodingException e) {
            return encode(loc);
        }
    }

    /** Same as {@link #getLocation(boolean, int, String)}. */
    public String getLocationInfo(boolean encode, int decimals, String charset) {
        return getLocation(encode, decimals, charset);
    }

    /** Same as {@link #getLocation(boolean, int, String)}. */
    public String getLocationString(boolean encode, int decimals, String charset) {
        return getLocation(encode, decimals, charset);
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /** Trims the URL and gives a bare host an http scheme. */
    public String preprocessUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (!trimmed.contains("://") && !trimmed.startsWith("javascript:") && !trimmed.startsWith("file:")) {
            trimmed = "http://" + trimmed;
        }
        return trimmed;
    }

    /** Same as {@link #addParams(String, boolean)} with encoded values. */
    public String appendUrlParams(String url) {
        return addParams(url, true);
    }

    /** Drops an empty query and a trailing "&amp;" that earlier steps may leave. */
    public String postprocessUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url;
        while (result.endsWith("&") || result.endsWith("?")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /** Appends a raw "name=value" debug parameter to the query. */
    public String appendDebugParam(String url, String debugParam) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(debugParam)) {
            return url;
        }
        int eq = debugParam.indexOf('=');
        if (eq <= 0) {
            return url;
        }
        String name = debugParam.substring(0, eq);
        return appendRaw(removeParam(url, name), name, debugParam.substring(eq + 1));
    }

    /**
     * Adds the common parameters to every http(s) URL among the values of a JSON object's
     * text; text that is no JSON object comes back as it is.
     */
    public String processUrlInJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            org.json.JSONObject obj = new org.json.JSONObject(json);
            java.util.Iterator<String> keys = obj.keys();
            java.util.List<String> names = new java.util.ArrayList<String>();
            while (keys.hasNext()) {
                names.add(keys.next());
            }
            for (String key : names) {
                Object value = obj.opt(key);
                if (value instanceof String && isHttpUrl((String) value)) {
                    obj.put(key, addParams((String) value, true));
                }
            }
            return obj.toString();
        } catch (org.json.JSONException e) {
            return json;
        }
    }

    /** Adds each given parameter (value as given) to the URL, replacing one of the same name. */
    public String addParamsToUrl(Map<String, String> params, String url) {
        if (params == null || TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, String> e : params.entrySet()) {
            result = addParam(result, e.getKey(), e.getValue());
        }
        return result;
    }

    /**
     * Adds the common parameters to a web search URL; a search that comes from the PC search
     * page also carries the channel as "tn", where that page reads it.
     */
    public String processWebSearchUrl(String url, boolean fromPCSearch) {
        String result = addParams(url, true);
        if (fromPCSearch && isHttpUrl(result) && !hasParam(result, "tn")) {
            result = appendRaw(result, "tn", encode(getTn()));
        }
        return result;
    }

    /** Same as {@link #appendLocParam(String)}. */
    public String addLocationParam(String url) {
        return appendLocParam(url);
    }

    /** The device as the "ut" parameter reports it: model, OS version, SDK level and maker. */
    public String getPhoneInfo() {
        return getDeviceParam();
    }

    /** Reads the identity and the user agent ahead of the first request. */
    public void init() {
        getUid();
        getUserAgent();
    }

    // ---------------------------------------------------------------- user agent

    /** The platform web view's user agent, or the HTTP agent where there is none. */
    public String getDefaultUserAgent() {
        String ua = null;
        try {
            ua = android.webkit.WebSettings.getDefaultUserAgent(mContext);
        } catch (RuntimeException e) {
            // no web view on this device
        }
        if (TextUtils.isEmpty(ua)) {
            ua = System.getProperty("http.agent", "");
        }
        return ua;
    }

    /** The app's user agent: the default one with the app's mark. */
    public synchronized String getUserAgent() {
        if (mUserAgent == null) {
            mUserAgent = processUserAgent(getDefaultUserAgent(), BrowserType.MAIN);
        }
        return mUserAgent;
    }

    /** Same as {@link #getUserAgent()}. */
    public String getCurrentUa() {
        return getUserAgent();
    }

    /** Same as {@link #processUserAgent(String, BrowserType)}. */
    public String getUserAgent(String ua, BrowserType type) {
        return processUserAgent(ua, type);
    }

    /**
     * Adds the app's mark, " baiduboxapp/&lt;version&gt; (Baidu; P1 &lt;os version&gt;)", to a
     * user agent, once. A browser other than the main one gets a "light" mark instead.
     */
    public String processUserAgent(String ua, BrowserType type) {
        String base = ua == null ? "" : ua;
        if (base.contains(" " + OS_NAME + "/")) {
            return base;
        }
        String kind = (type == null || type == BrowserType.MAIN) ? "P1" : "P2";
        return base + " " + OS_NAME + "/" + getPackageInfo(mContext).getVersionName()
                + " (Baidu; " + kind + " " + Build.VERSION.RELEASE + ")";
    }

    /** The web kernel is up: the user agent is read again from it on next use. */
    public synchronized void onWebkitInited() {
        mUserAgent = null;
    }

    /** The signed-in account changed: the identity is read again on next use. */
    public synchronized void onAccountChanged() {
        mUid = null;
        mUserAgent = null;
    }

    /** Same as {@link #onAccountChanged()}: forgets the identity read so far. */
    public void reset() {
        onAccountChanged();
    }

    // ---------------------------------------------------------------- helpers

    private WifiInfo wifiInfo() {
        try {
            WifiManager wm = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static boolean hasParam(String url, String name) {
        int hash = url.indexOf('#');
        int q = url.indexOf('?');
        if (q < 0 || (hash >= 0 && q > hash)) {
            return false;
        }
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String removeParam(String url, String name) {
        if (!hasParam(url, name)) {
            return url;
        }
        int q = url.indexOf('?');
        int hash = url.indexOf('#', q);
        String fragment = hash < 0 ? "" : url.substring(hash);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.equals(name) && pair.length() > 0) {
                if (kept.length() > 0) {
                    kept.append('&');
                }
                kept.append(pair);
            }
        }
        return url.substring(0, q) + (kept.length() > 0 ? "?" + kept : "") + fragment;
    }

    private static String appendRaw(String url, String name, String encodedValue) {
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        String base = hash < 0 ? url : url.substring(0, hash);
        String sep = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + sep + name + "=" + encodedValue + fragment;
    }

    private static String encode(String s) {
        return Uri.encode(s == null ? "" : s);
    }

    /** The app's version name and code. */
    public static final class VersionInfo {
        private final String mVersionName;
        private final int mVersionCode;

        VersionInfo(String versionName, int versionCode) {
            mVersionName = versionName;
            mVersionCode = versionCode;
        }

        /** The version name, empty when unknown. */
        public String getVersionName() {
            return mVersionName;
        }

        /** The version code. */
        public int getVersionCode() {
            return mVersionCode;
        }
    }
}
