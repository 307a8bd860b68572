/*
 * Opens pages of a fixed plugin package and reports its install state. invokeChat and
 * invokeInfoPage both build a JSON extra holding paid and title, then call
 * PluginInvoker.invokePlugin with "searchbox" as the source and pass the callback and listeners
 * through. isEnabled counts the plugin as enabled when it is installed or when its install is
 * enabled.
 */
package com.baidu.searchbox.plugins.helper;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginEnabledChecker {

    /**
     * Equal to SearchBoxApp.DEBUG, and it controls all logging in this class.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    public static void invokeChat(String paId, String title, InvokeCallback callback, InvokeListener[] invokeListeners) {
        if(DEBUG)Log.i("CambrianPluginHelper", "invokeChat paId:" + paId + ",title:" + title);
        try {
            JSONObject extra = new JSONObject();
            extra.put("paid", paId);
            // With org.json, putting a null value removes the key, so a null title is left out of
            // the extra.
            extra.put("title", title);
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), "com.baidu.cambrian", "invokeChat", "searchbox",
                    extra.toString(), callback, invokeListeners);
        } catch (JSONException e) {
            if(DEBUG)Log.e("CambrianPluginHelper", "invokeChat e:" + e);
        }
    }

    public static void invokeInfoPage(String paId, String title, InvokeCallback callback, InvokeListener[] invokeListeners) {
        if(DEBUG)Log.i("CambrianPluginHelper", "invokePageInfo paid:" + paId);
        try {
            JSONObject extra = new JSONObject();
            extra.put("paid", paId);
            extra.put("title", title);
            // Has the same extra layout as invokeChat, and only the method name passed to the
            // plugin differs.
            PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), "com.baidu.cambrian", "invokeInfoPage", "searchbox",
                    extra.toString(), callback, invokeListeners);
        } catch (JSONException e) {
            if(DEBUG)Log.e("CambrianPluginHelper", "invokeChat e:" + e);
        }
    }
    public static boolean isInstalled() {
        PluginCache cache=PluginCache.getInstance("com.baidu.cambrian");
        // An install version of 0 or more means the plugin is installed.
        if(cache.getInstallVersion(SearchBoxApp.getAppContext())>=0){
            return true;
        }
        return false;
    }

    public static boolean isEnabled() {
        // isInstallEnable is queried only when the plugin is not installed.
        return isInstalled() || PluginCache.getInstance("com.baidu.cambrian").isInstallEnable(SearchBoxApp.getAppContext());
    }

}
