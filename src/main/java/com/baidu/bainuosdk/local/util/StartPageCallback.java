/*
 * Second step of openWithCity. It holds the page details while the city code is being set, and
 * when that call answers, whatever its status, it starts the page in the main plugin with the
 * collected parameters.
 */
package com.baidu.bainuosdk.local.util;

import android.content.Context;
import android.net.Uri;

import com.baidu.searchbox.plugin.api.InvokeCallback;

final class StartPageCallback implements InvokeCallback {

    final Uri uri;
    final String paramJson;
    final String cityCode;
    final Context context;
    final String h5Url;
    final String compId;

    StartPageCallback(Uri uri, String paramJson, String cityCode, Context context, String h5Url, String compId) {
        this.uri = uri;
        this.paramJson = paramJson;
        this.cityCode = cityCode;
        this.context = context;
        this.h5Url = h5Url;
        this.compId = compId;
    }

    @Override
    public void onResult(int status, String result) {
        Logger.debug("aa", "goToHybird, uri=" + uri + ",paramJson=" + paramJson + ",cityCode=" + cityCode);

        // The result handler reads h5Url, compId, context and cityCode back from this object.
        InvokeCallback startPageCallback = new StartPageResultCallback(this);

        PluginRouter.invokeMainPlugin(context, "startPage", paramJson, startPageCallback);
    }

}
