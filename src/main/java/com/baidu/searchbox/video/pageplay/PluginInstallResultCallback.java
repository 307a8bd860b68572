/*
 * Receives the installer's result, forwards its status code to the proxy to become a bus event,
 * then logs a type 2 statistics event with that code and the saved URLs.
 */
package com.baidu.searchbox.video.pageplay;

import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class PluginInstallResultCallback implements PluginInstallCallback {
    final BdVideoPlayerProxy proxy;

    PluginInstallResultCallback(BdVideoPlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onResult(String pluginId, int code, String msg) {
        this.proxy.postPluginIntallEvent(pluginId, code);
        HashMap<String, String> ubckv = new HashMap<String, String>();
        ubckv.put("type", "2");
        ubckv.put("status", String.valueOf(code));
        // Entries 5 and 0 of the saved data source fill the page and video URLs, as in the type 1
        // event; both are empty when no data source was saved.
        ubckv.put("pageurl", this.proxy.mVideoInfo != null ? (String) this.proxy.mVideoInfo.get(Integer.valueOf(5)) : "");
        ubckv.put("videourl", this.proxy.mVideoInfo != null ? (String) this.proxy.mVideoInfo.get(Integer.valueOf(0)) : "");
        UbcStatistics.onEvent("312", ubckv);
    }
}
