/*
 * Chooses how to open a hybrid page once the host has reported plugin info. A non-negative
 * versionCode leads to openWithCity with the original uri. A negative one falls back to the
 * person-center check for a nativesdk native link, or to openH5Url for anything else.
 */
package com.baidu.bainuosdk.local.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import org.json.JSONObject;

final class PluginInstalledCallback implements HostInvokeCallback {

    final Context context;
    final String h5Url;
    final Uri uri;
    final String compId;

    PluginInstalledCallback(Context context, Uri uri, String h5Url, String compId) {
        this.context = context;
        this.uri = uri;
        this.h5Url = h5Url;
        this.compId = compId;
    }

    @Override
    public void onResult(int status, Object b) {
        Logger.debug("test", "onResult:status:" + status + " result:" + b);
        try {
            // A null or non-JSON result, or one without versionCode, throws into the catch, which
            // only logs, so nothing is opened.
            JSONObject json = new JSONObject(b.toString());
            int jsonStr = json.getInt("versionCode");
            if(jsonStr >= 0) {
                PluginRouter.openWithCity(context, uri, h5Url);
            } else {
                if(!TextUtils.isEmpty(h5Url) && h5Url.startsWith("nativesdk://native")){
                    PluginRouter.openPersonCenter(context, h5Url);
                }else{
                    PluginRouter.openH5Url(h5Url, compId, context);
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

}
