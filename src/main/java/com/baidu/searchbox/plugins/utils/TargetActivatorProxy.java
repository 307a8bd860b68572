package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

/**
 * The app's side of opening plugins: whether a plugin that an intent names can be opened now, and
 * what the app does itself when a plugin cannot be opened (pages with a web address open on the web).
 */
public final class TargetActivatorProxy {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "TargetActivatorProxy";

    /** The open mode whose id is a web address to fall back to (see PluginArgsHelper). */
    public static final String DESCRIPTION_WEB = "web";

    private TargetActivatorProxy() {
    }

    /** The host's arguments of a plugin open that failed, as PluginArgsHelper packs them. */
    public static class OpenFailedParams {
        /** The page's web address, or the light app id. */
        public String id;
        public String appId;
        /** The open mode, e.g. "web". */
        public String description;
        public boolean autoUpdate;
        public boolean silent;
        public boolean force;
        public int priority;
        public SearchBoxPluginJavascriptInterface.JsInterface jsInterface;
    }

    /** True when the plugin that the intent names ("package_name") is installed and can be opened now. */
    public static boolean checkOpenable(Context context, Intent intent) {
        String packageName = intent != null ? intent.getStringExtra("package_name") : null;
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        int code = com.baidu.searchbox.aps.center.activator.TargetActivatorProxy.checkOpenable(
                context, packageName, false, 0, null);
        if (DEBUG) {
            Log.d(TAG, "checkOpenable " + packageName + " = " + code);
        }
        return code == 1;
    }

    /**
     * When a plugin cannot be opened, a call in the "web" mode with a web address opens that page in
     * the light browser instead. True when the app handled it so.
     */
    public static boolean handleOpenFailedDefault(Context context, String requestType, OpenFailedParams params) {
        if (params == null || !TextUtils.equals(params.description, DESCRIPTION_WEB)) {
            return false;
        }
        String url = params.id;
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        if (DEBUG) {
            Log.d(TAG, "open failed for " + requestType + ", opening " + url);
        }
        Utility.loadUrlWithLightBrowser(context, url, false, null);
        return true;
    }
}
