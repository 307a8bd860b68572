/*
 * Describes one app's configuration, built from an invoke JSON string that supplies the app id and
 * url, and shares it through a static map keyed by app id. loadConfig fetches remote settings on a
 * background thread through ConfigFetcher and ConfigResponseHandler. That handler fills the VIP,
 * debug and isZDHoz values, marks the config loaded and stores it in the map. register adds an
 * instance without a fetch; when the id is already present, it copies only its url onto the stored
 * instance.
 */
package com.baidu.browser.lightapp.zhida;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.plugins.helper.PluginHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class ZhiDaConfig {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * The worker thread writes this plain HashMap through ConfigResponseHandler, and the static
     * accessors read it; a null appId is also a usable key.
     */
    public static HashMap<String, ZhiDaConfig> configs = new HashMap<String, ZhiDaConfig>();

    String appId;

    String debugValue;

    boolean isZhiDaHoz = false;

    boolean mIsVip;

    private String mUrl;

    private String mSrc;

    /**
     * Set to true only by a response that contains a data object.
     */
    boolean loaded = false;

    public ZhiDaConfig(String invokeData) {
        parseInvokeData(invokeData);
    }

    private void parseInvokeData(String invokeData) {
        // A null string leaves appId and mUrl null, so loadConfig would then request a URL ending
        // in "/null"; an empty string does the same through parseJson's empty object.
        if (null == invokeData) {
            if (DEBUG) {
                Log.e("ZhiDaConfig", "invokeData is null, leading to JSONObject parse error!!");
            }
            return;
        }
        JSONObject jsonObject = JsonUtils.parseJson(invokeData);
        // "appid" wins; "app_id" is read only when "appid" is missing, empty, or neither an int
        // nor a string.
        appId = JsonUtils.getIntOrString(jsonObject, "appid");
        if (TextUtils.isEmpty(appId)) {
            appId = JsonUtils.getIntOrString(jsonObject, "app_id");
        }
        mUrl = JsonUtils.getString(jsonObject, "url");
    }

    public void setSrc(String src) {
        if (!TextUtils.isEmpty(src)) {
            mSrc = src;
            // mSrc is stored even when there is no url; otherwise crsc is added to the url or
            // replaced in it.
            mUrl = (mUrl == null) ? null : LightAppConfig.appendCrsc(mUrl, mSrc);
        }
    }

    public void loadConfig(ConfigCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(SearchBoxConfig.getXSearchDataUrl());
        sb.append('/').append(appId);
        String url = sb.toString();

        ConfigResponseHandler handler = new ConfigResponseHandler(this, callback);

        // This returns at once; the callback arrives later on the fetch thread.
        ConfigFetcher.create(SearchBoxApp.getAppContext(), url, handler);
    }

    public boolean isVip() {
        return mIsVip;
    }

    public boolean isZhiDaHozEnabled() {
        // The plugin must be installed and the server must also have set isZDHoz to "1".
        return PluginHelper.isZhidaInstalled() && isZhiDaHoz;
    }

    public static boolean isLoaded(String appId) {
        // Returns false both for an unknown id and for an entry that was registered but never
        // loaded.
        return (configs.get(appId) != null) ? configs.get(appId).loaded : false;
    }

    public static ZhiDaConfig getConfig(String appId) {
        return configs.get(appId);
    }

    /**
     * 返回当前自达多开配置实例的app_id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 返回当前自达多开配置实例的url
     */
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getSrc() {
        return mSrc;
    }

    public String getDebugValue() {
        return debugValue;
    }

    public void register() {
        ZhiDaConfig config = configs.get(appId);
        // The stored entry keeps its loaded state and flags, and only its url is updated; this
        // instance is not put in the map.
        if (config != null) { // overwrite
            if (!TextUtils.equals(config.mUrl, mUrl)) { // url not equls
                config.mUrl = mUrl;
            }
        } else {
            configs.put(appId, this);
        }
    }

    public static void clearAll() {
        if (configs != null) {
            configs.clear();
        }
    }

    public interface ConfigCallback {
        public void onConfigLoaded(boolean isSuccess, ZhiDaConfig config);
    }
}
