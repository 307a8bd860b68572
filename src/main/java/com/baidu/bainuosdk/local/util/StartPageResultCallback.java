/*
 * Handles the startPage reply: only status -4 triggers a fallback, and every other status is left
 * alone.
 */
package com.baidu.bainuosdk.local.util;

import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class StartPageResultCallback implements InvokeCallback {

    final StartPageCallback parent;

    StartPageResultCallback(StartPageCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int status, String arg1) {
        if (status == -4) {
            // A nativesdk native link goes to the person-center check. Anything else, including an
            // empty address, goes to openH5Url, which substitutes a default.
            if(!TextUtils.isEmpty(parent.h5Url) && parent.h5Url.startsWith("nativesdk://native")){
                PluginRouter.openPersonCenter(parent.context, parent.h5Url);
            }else{
                Logger.debug("aa", "status == -4, h5Url=" + parent.h5Url + ",cityCode=" + parent.cityCode);
                Logger.debug("aa", "arg1=" + arg1);
                PluginRouter.openH5Url(parent.h5Url, parent.compId, parent.context);
            }
        }
    }

}
