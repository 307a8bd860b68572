/*
 * Applies a fetched configuration response to a ZhiDaConfig and reports the outcome to a
 * ConfigCallback. It always agrees to fetch and runs on the fetcher's worker thread. When the
 * response has a "data" object, it copies is_vip, is_debug and isZDHoz into the config, marks it
 * loaded and puts it in the shared static map under its appId before reporting success.
 */
package com.baidu.browser.lightapp.zhida;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;

import org.json.JSONObject;

class ConfigResponseHandler implements ConfigFetcher.ResponseListener {

    final ZhiDaConfig config;
    final ZhiDaConfig.ConfigCallback callback;

    ConfigResponseHandler(ZhiDaConfig config, ZhiDaConfig.ConfigCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public boolean shouldFetch(String url) {
        return true;
    }

    @Override
    public void onResponse(String url, JSONObject jsonObject) {
        // A null object means the request or the parse failed; the callback then gets no config,
        // unlike the missing-data case below, which passes the unchanged config.
        if (jsonObject == null) {
            callback.onConfigLoaded(false, null);
            return;
        }

        JSONObject configData = JsonUtils.getJsonObject(jsonObject, "data");
        if (ZhiDaConfig.DEBUG) {
            if (configData != null) {
                Log.d("ZhiDaConfig", "configJsonData:" + configData.toString());
            } else {
                Log.d("ZhiDaConfig", "configJsonData:null");
            }
        }

        if (configData != null) {
            boolean isVip = JsonUtils.getBoolean(configData, "is_vip", false);
            String debugValue = JsonUtils.getString(configData, "is_debug");

            String zdhoz = JsonUtils.getString(configData, "isZDHoz");
            config.mIsVip = isVip;
            config.debugValue = debugValue;
            // Only the exact string "1" sets the flag; a JSON number 1 gives false, because
            // getString returns null for values that are not strings.
            config.isZhiDaHoz = TextUtils.equals(zdhoz, "1");
            config.loaded = true;
            // The shared static map is written here from the worker thread.
            ZhiDaConfig.configs.put(config.appId, config);
            callback.onConfigLoaded(true, config);
        } else {
            callback.onConfigLoaded(false, config);
        }

    }
}
