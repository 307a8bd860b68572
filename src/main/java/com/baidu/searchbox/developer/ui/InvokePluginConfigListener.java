/*
 * Reads a plugin description from DebugFeaturesLayout.readPluginInfo and invokes that plugin with
 * the arguments it names. A missing or unparsable file, or a missing required key, is reported in
 * a long toast.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugins.PluginArgsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class InvokePluginConfigListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    InvokePluginConfigListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        JSONObject pluginInfo = DebugFeaturesLayout.readPluginInfo();
        if (pluginInfo == null) {
            Toast.makeText(this.tab.mContext.getApplicationContext(), "plugin_infor.json文件不存在或解析错误", 1).show();
        } else {
            try {
                // package_name and method_name are required, because getString throws
                // JSONException if either is absent, which sends control to the catch; every other
                // key falls back to a default through the opt methods.
                String packageName = pluginInfo.getString("package_name");
                String methodName = pluginInfo.getString("method_name");
                String params = pluginInfo.optString("params", "");
                boolean appIsVip = pluginInfo.optBoolean("app_is_vip", false);
                boolean useNewWindow = pluginInfo.optBoolean("use_new_window", false);
                // The website URL, the app id and the two flags are packed together with fixed
                // values into the argument array that is passed as the last parameter of
                // invokePlugin.
                Object[] args = PluginArgsHelper.pack(pluginInfo.optString("website_url", ""), pluginInfo.optString("app_id", null), "web", appIsVip, useNewWindow, false, 2, null);
                PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), packageName, methodName, "searchbox:", params, null, null, null, 0, args);
            } catch (JSONException e) {
                // A missing key shows a toast; the stack trace is printed only in debug builds.
                Toast.makeText(this.tab.mContext.getApplicationContext(), "plugin_infor.json缺少必需的字段", 1).show();
                if (DebugFeaturesLayout.DEBUG) {
                    e.printStackTrace();
                }
            }

        }
    }
}
