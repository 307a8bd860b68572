/*
 * Picks how to open a schema after the host has reported the app plugin's installed info.
 */
package com.baidu.bainuosdk.local.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import org.json.JSONObject;

final class PluginVersionCheckCallback implements HostInvokeCallback {

    final Context context;
    final String packageName;
    final String schema;
    final String fallbackUrl;

    PluginVersionCheckCallback(Context context, String packageName, String schema, String fallbackUrl) {
        this.context = context;
        this.packageName = packageName;
        this.schema = schema;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onResult(int status, Object b) {
        Logger.debug("test", "onResult:status:" + status + " result:" + b);
        try {
            JSONObject json = new JSONObject(b.toString());
            int jsonStr = json.getInt("versionCode");
            // A versionCode of 144 or more invokes the schema; a negative code opens the fallback
            // at once, even if it is empty; 0 to 143 shows a too-old-version toast. For example,
            // versionCode 100 gives the toast and then, below, the fallback.
            if (jsonStr >= 144) {
                PluginRouter.invokeWithUrl(context, packageName, schema, fallbackUrl);
                return;
            } else if (jsonStr < 0) {
                PluginRouter.openInLightBrowser(context, fallbackUrl);
                return;
            } else {
                ToastHelper.getInstance().toast(NuomiApplication.getContext(),
                        "团购插件版本过低，请在插件中心升级后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the toast or any parse failure; the fallback opens only when it is
        // non-empty.
        if (!TextUtils.isEmpty(fallbackUrl)) {
            PluginRouter.openInLightBrowser(context, fallbackUrl);
        }
    }

}
