/*
 * Result callback for a plugin URL call. It opens the fallback address in the light browser when
 * the call reports a non-zero status and a fallback was given.
 */
package com.baidu.bainuosdk.local.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.InvokeCallback;

final class H5FallbackCallback implements InvokeCallback {

    final String fallbackUrl;
    final Context context;

    H5FallbackCallback(String fallbackUrl, Context context) {
        this.fallbackUrl = fallbackUrl;
        this.context = context;
    }

    @Override
    public void onResult(int status, String arg1) {
        Logger.debug("test", "status: " + status + " arg1: " + arg1);
        Logger.debug("test", "html: " + fallbackUrl);
        // Zero is the only status that skips the fallback.
        if (status != 0) {
            if (!TextUtils.isEmpty(fallbackUrl)) {
                PluginRouter.openInLightBrowser(context, fallbackUrl);
            }
        }
    }

}
