package com.baidu.baidumaps.searchbox.plugin;

import com.baidu.baidumaps.searchbox.plugin.nearby.controller.NearbyRecommendController;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the map plugin's web-page facade: hands the URL building to the plugin's
 * NearbyRecommendController.
 */
public final class LbsWebManager {

    private static final LbsWebManager INSTANCE = new LbsWebManager();

    private LbsWebManager() {
    }

    public static LbsWebManager getLbsWebManager() {
        return INSTANCE;
    }

    /** The entry URL of a nearby component. */
    public String getComponentUrl(ComponentName name) throws UnsupportedEncodingException {
        return NearbyRecommendController.getController().getComponentUrl(name);
    }

    /** The given page URL with the location and client params added. */
    public String buildUrlParams(String url) throws UnsupportedEncodingException {
        return NearbyRecommendController.getController().buildUrlParams(url);
    }
}
