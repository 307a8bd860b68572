/*
 * Forwards a parameter JSON to the app plugin once the host has reported that plugin's installed
 * info. Only a versionCode of 160 or more triggers a param_invoke call carrying paramJson, and
 * that call's reply is ignored.
 */
package com.baidu.bainuosdk.local.util;

import android.content.Context;

import com.baidu.bainuosdk.local.DisplayConfig;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import org.json.JSONObject;

final class PluginParamCallback implements HostInvokeCallback {

    final Context context;
    final String paramJson;

    PluginParamCallback(Context context, String paramJson) {
        this.context = context;
        this.paramJson = paramJson;
    }

    @Override
    public void onResult(int status, Object result) {
        Logger.debug("test", "onResult:status:" + status + " result:" + result);
        try {
            JSONObject json = new JSONObject(result.toString());
            int versionCode = json.getInt("versionCode");
            // Lower or negative codes send nothing, and parse failures, including a null result,
            // are logged and likewise send nothing.
            if(versionCode >= 160) {
                com.baidu.searchbox.plugin.api.PluginInvoker.invokePlugin(
                        context,
                        DisplayConfig.appPackage,
                        "param_invoke", DisplayConfig.appPackage,
                        paramJson, null,
                        new NoOpInvokeCallback(this), null, 0, null);
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

}
