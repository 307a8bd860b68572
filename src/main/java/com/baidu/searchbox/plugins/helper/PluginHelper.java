package com.baidu.searchbox.plugins.helper;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.plugin.api.PluginInvoker;

public final class PluginHelper {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    public static void invokeUrl(String url) {
        if (DEBUG) {
            Log.d("UIXPluginHelper", "invokeLightApp =>");
            Log.d("UIXPluginHelper", "url:" + url);
        }
        // A null or empty URL is dropped and no plugin call is made.
        if (!TextUtils.isEmpty(url)) {
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), "com.baidu.zhida", "url_invoke", "searchbox:", url,
                    null, null, null, 0, null);
        }
    }

    public static boolean isZhidaInstalled() {
        // A negative install version means not installed; zero or above counts as installed.
        return PluginCache.getInstance("com.baidu.zhida").getInstallVersion(SearchBoxApp.getAppContext()) >= 0;
    }
}
