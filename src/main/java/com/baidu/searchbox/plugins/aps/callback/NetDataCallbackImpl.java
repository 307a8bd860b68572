/*
 * Answers the plugin framework's requests for plugin metadata using the host's own network and
 * storage. getNetDataInHost queries the server for one package, and getNetDataListInHost queries
 * for every plugin group stored locally. Each query goes through a PluginListActionTask whose
 * response handler receives the caller's callback. Static helpers turn the server's PluginInfo
 * results into framework Plugin objects: parsePluginList marks updates, saves each entry in the
 * host's plugin store and converts it with parsePlugin. getMultiSourceIPList returns per-domain IP
 * lists from the static sIPCache while it is fresh, and otherwise fetches them asynchronously from
 * the smart DNS address.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.text.TextUtils;

import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.net.PluginActionTaskHelper;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.PluginNetData;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.callback.NetDataCallback;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.plugins.PluginControl;
import com.baidu.searchbox.plugins.PluginRegistry;
import com.baidu.searchbox.plugins.PluginReadState;
import com.baidu.searchbox.plugins.helper.PluginStarter;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;
import com.baidu.searchbox.plugins.action.PluginListActionTask;
import com.baidu.searchbox.plugins.action.PluginListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetDataCallbackImpl implements NoProGuard, NetDataCallback {
    /**
     * One hour in milliseconds. getMultiSourceIPList compares against the same literal value.
     */
    private static final long DEFAULT_DURATION = 3600000;
    /**
     * Static, so the cache and its timestamp are shared by every instance.
     */
    static Map<String, List<String>> sIPCache = new HashMap();
    /**
     * Starts at -1, so the first freshness check sees an age far above one hour and triggers a
     * fetch.
     */
    static long sLastTime = -1;

    @Override
    public boolean getNetDataInHost(String packageName, IResponseHandler.ResponseCallback<PluginList> callback) {
        // The query carries a single PluginInfo holding only the package name, with empty strings
        // for the other two constructor values.
        PluginListActionTask query = new PluginListActionTask(0, true);
        PluginListResponseHandler handler = new PluginListResponseHandler(this, packageName, callback);
        List<PluginInfo> infos = new ArrayList();
        infos.add(new PluginInfo(SearchBoxApp.getAppContext(), packageName, "", ""));
        query.setPluginList(infos);
        query.setResponseListener(handler);
        query.execute();
        // Returns true as soon as the task is started; the result arrives later through the
        // handler.
        return true;
    }

    @Override
    public boolean getNetDataListInHost(IResponseHandler.ResponseCallback<PluginList> callback) {
        PluginListActionTask query = new PluginListActionTask(0, false);
        PluginListCallbackHandler handler = new PluginListCallbackHandler(this, callback);
        // getPluginListInDB may return null when no plugin groups are available.
        query.setPluginList(getPluginListInDB());
        query.setResponseListener(handler);
        query.execute();
        return true;
    }

    @Override
    public boolean getMultiSourceIPList(String domain, final IResponseHandler.ResponseCallback<List<String>> callback) {
        // Within one hour of sLastTime, the cached list is delivered synchronously with code 0,
        // and it is null if the domain is not cached. Otherwise the request runs asynchronously,
        // and IpListFetchCallback receives the callback and the domain.
        if (System.currentTimeMillis() - sLastTime < 3600000) {
            if (callback != null) {
                callback.handleResponse(0, null, sIPCache.get(domain));
            }
            return true;
        }
        DefaultHttpManager.getInstance(SearchBoxApp.getAppContext()).newGetBuilder().url(SearchBoxConfig.getSmartDnsUrl()).build().executeAsync(new IpListFetchCallback(this, callback, domain));
        return true;
    }

    @Override
    public List<String> getCacheMultiSourceIPList(String domain) {
        // Never triggers a fetch, and returns null for an unknown domain.
        return sIPCache.get(domain);
    }

    final void onNetDataListResponseCallback() {
        PluginStarter.start();
    }

    /**
     * Reports one PluginInfo for each non-empty package key, carrying the host's current version
     * in the fileSize field. The version comes from the first of the install, download and update
     * plugins whose updateVersion is above -1, or is -1 if none qualifies. For example, install 3
     * and download 5 gives 3; no install, download -1 and update 4 gives 4. Returns null when no
     * groups are available.
     */
    private List<PluginInfo> getPluginListInDB() {
        Map<String, PluginGroupManager.PluginGroup> pluginGroups = PluginGroupManager.getAllPluginGroup(SearchBoxApp.getAppContext());
        List<PluginInfo> pluginInfoList = null;
        if (pluginGroups != null) {
            Set<String> keySet = pluginGroups.keySet();
            if (keySet != null) {
                pluginInfoList = new ArrayList();
                for (String key : keySet) {
                    if (!TextUtils.isEmpty(key)) {
                        long version = -1;
                        PluginGroupManager.PluginGroup group = pluginGroups.get(key);
                        if (group != null) {
                            if (group.installPlugin != null && -1 < group.installPlugin.updateVersion) {
                                version = group.installPlugin.updateVersion;
                            } else if (group.downloadPlugin != null && -1 < group.downloadPlugin.updateVersion) {
                                version = group.downloadPlugin.updateVersion;
                            } else if (!(group.updatePlugin == null || -1 >= group.updatePlugin.updateVersion)) {
                                version = group.updatePlugin.updateVersion;
                            }
                            PluginInfo plugin = new PluginInfo(SearchBoxApp.getAppContext(), key, "", "");
                            // parsePlugin reads this value back through getFileSize into
                            // updateVersion.
                            plugin.setFileSize(version);
                            pluginInfoList.add(plugin);
                        }
                    }
                }
            }
        }
        return pluginInfoList;
    }

    /**
     * Returns null for a null argument or for a null or empty list. Otherwise it returns a
     * PluginList, whose list can still be empty if parsePlugin drops every entry. The read state
     * is refreshed at most once per call, after all entries are processed, and only if some entry
     * was marked as an update.
     */
    public static PluginList parsePluginList(PluginListData pluginListActionTask) {
        if (pluginListActionTask == null) {
            return null;
        }
        List<PluginInfo> list = pluginListActionTask.getPluginList();
        PluginList result = null;
        if (!(list == null || list.size() == 0)) {
            boolean hasUpdate = false;
            result = new PluginList();
            List<Plugin> pluginList = new ArrayList();
            for (PluginInfo plugin : list) {
                if (plugin != null) {
                    if (PluginRegistry.getInstance(SearchBoxApp.getAppContext()).checkAndMarkUpdate(plugin)) {
                        hasUpdate = true;
                    }
                    // Every non-null entry is stored in the host, even one that parsePlugin then
                    // drops.
                    handleSearchBoxData(plugin);
                    Plugin pluginData = parsePlugin(plugin);
                    if (pluginData != null) {
                        pluginList.add(pluginData);
                    }
                }
            }
            result.setPluginList(pluginList);
            if (hasUpdate) {
                PluginReadState.getInstance(SearchBoxApp.getAppContext()).refreshReadState();
            }
        }
        return result;
    }

    /**
     * Inserts a package the host store does not know, and updates a known one through
     * savePluginHelp. An entry without a package name is ignored.
     */
    public static void handleSearchBoxData(PluginInfo plugin) {
        if (plugin != null && !TextUtils.isEmpty(plugin.getPackageName())) {
            if (PluginControl.getInstance(SearchBoxApp.getAppContext()).findByPackageName(plugin.getPackageName()) == null) {
                PluginControl.getInstance(SearchBoxApp.getAppContext()).savePlugin(plugin, true);
            } else {
                PluginControl.getInstance(SearchBoxApp.getAppContext()).savePluginHelp(plugin, true);
            }
        }
    }

    /**
     * Copies PluginInfo values into a PluginNetData using a fixed pairing that does not follow the
     * getter names. For example, version comes from getInstallTime, fullApkMd5 from getSourceUrl
     * and minVersion from getExpireTime. Any change must keep the same pairing wherever PluginInfo
     * is filled for this conversion, such as setFileSize in getPluginListInDB.
     */
    public static Plugin parsePlugin(PluginInfo plugin) {
        Plugin result = null;
        if (!(plugin == null || TextUtils.isEmpty(plugin.getPackageName()))) {
            PluginNetData pluginData = new PluginNetData(plugin.getPackageName());
            pluginData.name = PluginActionTaskHelper.getValidString(plugin.getName());
            pluginData.description = PluginActionTaskHelper.getValidString(plugin.getDescription());
            pluginData.accessable = plugin.isInstalled();
            pluginData.iconUrl = PluginActionTaskHelper.getValidString(plugin.getIconUrl());
            pluginData.downloadUrl = PluginActionTaskHelper.getValidString(plugin.getDownloadUrl());
            pluginData.removable = plugin.isRemovable();
            pluginData.version = plugin.getInstallTime();
            pluginData.signature = PluginActionTaskHelper.getValidString(plugin.getSignature());
            pluginData.behavior = PluginActionTaskHelper.getValidString(plugin.getDisplayName());
            pluginData.visible = plugin.isVisible();
            pluginData.updateVersion = plugin.getFileSize();
            pluginData.installTip = PluginActionTaskHelper.getValidString(plugin.getInstallTip());
            pluginData.fullApkMd5 = PluginActionTaskHelper.getValidString(plugin.getSourceUrl());
            pluginData.invokeMethods = PluginActionTaskHelper.getValidString(plugin.getCategory());
            pluginData.dependence = PluginActionTaskHelper.getValidString(plugin.getPluginPath());
            pluginData.maxCache = plugin.maxCache;
            pluginData.patchUrl = PluginActionTaskHelper.getValidString(plugin.patchUrl);
            pluginData.patchMd5 = PluginActionTaskHelper.getValidString(plugin.patchMd5);
            pluginData.apkSize = PluginActionTaskHelper.getValidString(plugin.getAuthor());
            pluginData.realtimeUpload = plugin.isEnabled();
            pluginData.minVersion = plugin.getExpireTime();
            pluginData.disable = plugin.getFileMd5();
            // enable is derived from version and disable, so both must be set before this line.
            pluginData.enable = PluginActionTaskHelper.isEnable(pluginData.version, pluginData.disable);
            pluginData.broken = false;
            pluginData.force = plugin.force;
            pluginData.needRemove = false;
            pluginData.cmdList = PluginActionTaskHelper.getValidString(plugin.getLocalPath());
            // A plugin whose minVersion exceeds its version is dropped: minVersion 5 with version
            // 3 gives null, while equal values are kept.
            if (pluginData.minVersion <= pluginData.version) {
                result = pluginData;
            }
        }
        return result;
    }
}
