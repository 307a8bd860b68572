/*
 * Handles the network reply for one package's control fetch on behalf of PluginControlFetcher.
 * Plugin entries in a list reply are stored through PluginDBManager. Control data (disabled set,
 * minimum version, forced version) is written through handleControl. Every onPluginList outcome,
 * network exception and missing response calls notifyFetchEnded, so the fetcher resets the package
 * to NONE; onNetData does not call it.
 */
package com.baidu.searchbox.aps.center.ui.detail;

import android.text.TextUtils;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.net.PluginActionTaskHelper;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.PluginListCallback;
import com.baidu.searchbox.aps.net.PluginNetData;
import com.baidu.searchbox.aps.net.base.NetResponseItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Callback to process the control fetch.
 */
class ControlFetchCallback extends PluginListCallback {

    final PluginControlFetcher owner;

    final String packageName;

    ControlFetchCallback(PluginControlFetcher user, String name) {
        owner = user;
        packageName = name;
    }

    @Override
    protected void onPluginList(int statusCode, List<NetResponseItem<String>> headers,
            PluginList pluginList) {
        if (pluginList == null) {
            owner.notifyFetchEnded(packageName);
        } else {
            List<Plugin> pluginNetList = pluginList.getPluginList();
            // A null or empty plugin list skips the database but still ends the fetch, so the
            // package can be fetched again later.
            if (pluginNetList != null && pluginNetList.size() != 0) {
                for (Plugin plugin : pluginNetList) {
                    PluginDBManager.getInstance(owner.appContext).handleNet(plugin);
                }
                owner.notifyFetchEnded(packageName);
            } else {
                owner.notifyFetchEnded(packageName);
            }
        }
    }

    @Override
    protected void onNetData(String packageName, PluginNetData pluginNetData) {
        if (!TextUtils.isEmpty(this.packageName)) {
            // Missing control data is stored as an empty disabled set, with -1 for both the
            // minimum and the forced version.
            if (pluginNetData == null) {
                PluginDBManager.getInstance(owner.appContext).handleControl(
                        this.packageName, new HashSet<Long>(), -1L, -1L);
            } else {
                Set<Long> disable = PluginActionTaskHelper.parseDisable(pluginNetData.disable);
                // The server's minimum version is passed as the ignore argument of handleControl.
                long ignore = pluginNetData.minVersion;
                // A forced version is recorded only when the force flag is set. For example, force
                // true with version 12 stores 12, while force false stores -1 whatever the
                // version.
                long force = pluginNetData.force ? pluginNetData.version : -1L;
                PluginDBManager.getInstance(owner.appContext).handleControl(
                        this.packageName, disable, ignore, force);
            }
        }
    }

    @Override
    public void handleNetException(int errorCode) {
        owner.notifyFetchEnded(packageName);
    }

    @Override
    public void handleNoResponse(int statusCode, List<NetResponseItem<String>> headers) {
        owner.notifyFetchEnded(packageName);
    }
}
