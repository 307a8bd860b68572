/*
 * Static entry points that call plugins through PluginInvoker.invokePlugin and check whether the
 * "com.baidu.zhida" plugin is installed.
 */
package com.baidu.searchbox.plugins.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

public final class PluginHelper {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    public static void invokeUrl(String url) {
        if (DEBUG) {
            Log.d("UIXPluginHelper", "invokeLightApp =>");
            Log.d("UIXPluginHelper", "url:" + url);
        }
        // A null or empty url makes no call; otherwise the plugin "com.baidu.zhida" gets method
        // "url_invoke", source "searchbox:" and the url as its params, with no callbacks.
        if (!TextUtils.isEmpty(url)) {
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), "com.baidu.zhida", "url_invoke", "searchbox:", url,
                    null, null, null, 0, null);
        }
    }

    /**
     * PluginCache reports the install version; zero or more counts as installed and a negative
     * value as not installed.
     */
    public static boolean isZhidaInstalled() {
        return PluginCache.getInstance("com.baidu.zhida").getInstallVersion(SearchBoxApp.getAppContext()) >= 0;
    }

    /**
     * Calls a method of the image search plugin with an intent, which goes to the plugin as its
     * URI form (Intent.toUri with URI_INTENT_SCHEME).
     */
    public static void invokePlugin(Context context, String methodName, Intent intent, String from,
                                    PluginInvoker.LoadContextCallback loadCallback, InvokeCallback callback,
                                    InvokeListener[] listeners) {
        // A null intent sends empty params; the target package comes from the helper package's
        // PluginInvoker.PACKAGE_NAME constant.
        String params = intent != null ? intent.toUri(Intent.URI_INTENT_SCHEME) : "";
        PluginInvoker.invokePlugin(context, com.baidu.searchbox.plugins.helper.PluginInvoker.PACKAGE_NAME,
                methodName, from, params, loadCallback, callback, listeners, 0, null);
    }
}
