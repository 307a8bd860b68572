/*
 * Extracts the portrait URL from the host's JSON answer and passes it, with the original result
 * code, to the SilentUpgradeManager given at construction.
 */
package com.baidu.searchbox.plugins.hostcallback;

import android.util.Log;

import com.baidu.SilentUpgradeManager;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PortraitUrlCallback implements HostInvokeCallback {
    final PluginLoginAndNightImpl impl;
    final SilentUpgradeManager callback;

    PortraitUrlCallback(PluginLoginAndNightImpl impl, SilentUpgradeManager callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        String url = null;
        if (PluginLoginAndNightImpl.DEBUG) {
            Log.d("PluginLoginAndNightImpl", "getPortraitUrl, result = " + result);
        }
        // url stays null unless the code is 0 and the result is a JSONObject. A missing portrait
        // key throws JSONException, which is printed and leaves url null, so a failure still
        // reports the original resultCode.
        if (resultCode == 0 && result != null && (result instanceof JSONObject)) {
            try {
                url = ((JSONObject) result).getString("portrait");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (PluginLoginAndNightImpl.DEBUG) {
            Log.d("PluginLoginAndNightImpl", "getPortraitUrl, url = " + url);
        }
        this.callback.onResult(resultCode, url);
    }
}
