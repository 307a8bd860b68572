package com.baidu.searchbox.share.social.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the share SDK's host config: the app id, product id, link type and the OAuth
 * client id of each channel, read from the asset social/config.json ("app_id", "product_id",
 * "link_type", "client_id_<channel>"). Missing values are 0 or null.
 */
public final class ShareConfigHolder extends BaseConfig {

    private static ShareConfigHolder sInstance;

    private ShareConfigHolder(Context context) {
        super(context);
    }

    /** The config is loaded once, with the first context's application context. */
    public static synchronized ShareConfigHolder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareConfigHolder(context.getApplicationContext());
            sInstance.loadConfig();
        }
        return sInstance;
    }

    /** Drops the loaded config; the next getInstance loads it again. */
    public static synchronized void release() {
        sInstance = null;
    }

    public int getAppId() {
        return getInt("app_id");
    }

    public int getProductId() {
        return getInt("product_id");
    }

    public int getLinkType() {
        return getInt("link_type");
    }

    /** The OAuth client id of a channel, or null when the config has none. */
    public String getClientId(MediaType mediaType) {
        return mConfigValues.get("client_id_" + mediaType);
    }

    @Override
    protected String getConfigPath() {
        return "social/config.json";
    }

    @Override
    protected void parseConfig(JSONObject config) {
        // Every value is read through the top-level map.
    }
}
