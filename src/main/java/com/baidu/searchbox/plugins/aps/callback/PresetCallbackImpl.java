/*
 * Moves preset plugin data between the plugin framework and the host's plugin store.
 * handleParsePresetInHost copies three preset JSON fields into a placeholder PluginInfo and saves
 * it through NetDataCallbackImpl.handleSearchBoxData. exportDataInHost walks the host's installed
 * plugins, saves each one the same way, and imports the ones parsePlugin accepts into the
 * framework's plugin database.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.text.TextUtils;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.callback.PresetCallback;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.plugins.PluginRegistry;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

import java.util.List;

import org.json.JSONObject;

public class PresetCallbackImpl extends PresetCallback implements NoProGuard {
    @Override
    public void handleParsePresetInHost(String packageName, JSONObject jsonObject) {
        // A missing JSON key falls back to an empty string or to false.
        if (!TextUtils.isEmpty(packageName) && jsonObject != null) {
            PluginInfo plugin = new PluginInfo(SearchBoxApp.getAppContext(), packageName, "", "");
            plugin.setDescription(jsonObject.optString("cardWhitelist", ""));
            plugin.setEnabled(jsonObject.optBoolean("realtimeUpload", false));
            plugin.setChannel(jsonObject.optString("zhidaIds", ""));
            NetDataCallbackImpl.handleSearchBoxData(plugin);
        }
    }

    @Override
    public void exportDataInHost() {
        List<PluginInfo> infos = PluginRegistry.getInstance(SearchBoxApp.getAppContext()).queryInstalledPlugins();
        if (infos != null) {
            for (PluginInfo plugin : infos) {
                if (plugin != null) {
                    // A plugin whose minVersion exceeds its version is still saved in the host but
                    // not imported, because parsePlugin returns null for it.
                    NetDataCallbackImpl.handleSearchBoxData(plugin);
                    Plugin pluginData = NetDataCallbackImpl.parsePlugin(plugin);
                    if (pluginData != null) {
                        PluginDBManager.getInstance(SearchBoxApp.getAppContext()).handleImport(pluginData);
                    }
                }
            }
        }
    }
}
