/*
 * Keeps the process-wide registry of built-in plugins and the stored markers about them.
 * getInstance builds a single instance, which adds the webkit kernel plugin to the static plugin
 * list and attaches a state listener that forwards each change to the plugin center. Per-plugin
 * entrance flags live in an in-memory map and a private preferences file. New-plugin flags and
 * last-notified install versions live as JSON text in default preferences, cached after the first
 * read and guarded by the instance lock. queryInstalledPlugins turns PluginControl's cursor into
 * PluginInfo objects, and reportVersionList sends a throttled statistics event of installed group
 * versions.
 */
package com.baidu.searchbox.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.center.ui.center.PluginCenterDataManager;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.plugins.state.PluginStateListener;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：插件管理
 * 描述：插件相关的查询、注册
 */
public final class PluginRegistry {
    /**
     * Equals SearchBoxApp.GLOBAL_DEBUG and only decides whether JSON errors print stack traces.
     */
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG
            & true;
    /**
     * Static, so it is shared by every registry instance and filled by initPlugins; lookups and
     * getAllPlugins read from it.
     */
    public static final ArrayList<BasePlugin> pluginList = new ArrayList<BasePlugin>();

    private static volatile PluginRegistry instance;

    protected final Context mAppContext;

    /**
     * In-memory flags set by setPluginFlag; they reach storage only when savePluginFlag is called
     * for that plugin.
     */
    private HashMap<BasePlugin, Integer> pluginFlags =
        new HashMap<BasePlugin, Integer>();
    /**
     * Changed only through registerPlugin and unregisterPlugin; findPluginById searches
     * pluginList, not this map.
     */
    private HashMap<String, BasePlugin> pluginsById =
        new HashMap<String, BasePlugin>();
    private HashMap<String, PluginView> pluginViews =
        new HashMap<String, PluginView>();

    /**
     * Set by suspendNotify; it only changes what checkAndMarkUpdate returns, and flags and
     * versions are still written.
     */
    private boolean notifySuspended = false;

    private PluginRegistry(Context c) {
        mAppContext = c.getApplicationContext();
        // Runs inside getInstance's lock, so the plugin list and listeners are in place before the
        // instance is published.
        initPlugins();
    }

    public static PluginRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginRegistry.class) {
                if (instance == null) {
                    instance = new PluginRegistry(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Linear scan of pluginList using TextUtils.equals, so a null id matches a plugin whose getId
     * is null; returns the first match or null.
     */
    public BasePlugin findPluginById(String id) {
        for (BasePlugin plugin : pluginList) {
            if (TextUtils.equals(plugin.getId(), id)) {
                return plugin;
            }
        }
        return null;
    }


    /**
     * A null uri returns null without scanning; otherwise the first plugin whose non-null getUri
     * equals it is returned.
     */
    public BasePlugin findPluginByUri(Uri uri) {
        if (uri != null) {
            for (BasePlugin plugin : getAllPlugins()) {
                Uri uri2 = plugin.getUri();
                if (uri2 != null && uri2.equals(uri)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    public void notifyPluginCenter() {
        PluginCenterDataManager.getInstance(mAppContext).sendMsgToPluginCenter();
    }

    /**
     * Every plugin in the list gets a new StateListener, so each state change of theirs ends in
     * notifyPluginCenter.
     */
    private void initPlugins() {
        WebkitKernelPlugin webkitKernelPlugin =
            WebkitKernelPlugin.getInstance(mAppContext);
        pluginList.add(webkitKernelPlugin);
        for (BasePlugin plugin : pluginList) {
            plugin.addListener(new StateListener());
        }
    }

    /**
     * This method and getUnavailablePlugins both skip plugins that support background running, so
     * such plugins appear in neither list.
     */
    public ArrayList<BasePlugin> getAvailablePlugins() {
        ArrayList<BasePlugin> plugins = new ArrayList<BasePlugin>();
        for (BasePlugin p : getAllPlugins()) {
            if (p.isAvailable() && !p.isSupportBackground()) {
                plugins.add(p);
            }
        }
        return plugins;
    }

    public ArrayList<BasePlugin> getUnavailablePlugins() {
        ArrayList<BasePlugin> plugins = new ArrayList<BasePlugin>();
        for (BasePlugin p : getAllPlugins()) {
            if (!p.isAvailable() && !p.isSupportBackground()) {
                plugins.add(p);
            }
        }
        return plugins;
    }

    public void setPluginFlag(BasePlugin plugin, int flag) {
        pluginFlags.put(plugin, flag);
    }

    /**
     * A plugin with no in-memory flag is stored as 0, which getPluginFlag reads back as 3.
     */
    public void savePluginFlag(BasePlugin plugin) {
        Integer flagObject = pluginFlags.get(plugin);
        int flag = flagObject == null ? 0 : flagObject.intValue();
        String key = getPluginKey(plugin);
        SharedPreferences.Editor pref =
            mAppContext.getSharedPreferences(
                "com.baidu.searchbox.plugins.PluginManager", Context.MODE_PRIVATE)
                .edit();
        pref.putInt(key, flag);
        pref.commit();
    }

    /**
     * Returns a fresh copy, so callers may change the result without touching pluginList.
     */
    public List<BasePlugin> getAllPlugins() {
        List<BasePlugin> plugins = new ArrayList<BasePlugin>();
        plugins.addAll(pluginList);
        return plugins;
    }

    /**
     * Builds a PluginInfo for each row with a non-empty package name, type 1 and enable 1. The
     * cursor is closed in the finally block even if reading throws, and a null or empty cursor
     * gives an empty list.
     */
    public List<PluginInfo> queryInstalledPlugins() {
        List<PluginInfo> pluginsInfo = new ArrayList<PluginInfo>();
        String packageName = null;
        Cursor c = null;
        boolean isInstalled = false;
        boolean visible = false;
        int type = 0;
        PluginInfo info = null;
        try {
            c = PluginControl.getInstance(mAppContext).queryAllPlugins();
            if (c != null && c.getCount() > 0) {
                // Column indices are looked up once, before the loop, and reused for every row.
                final int columnPackageName = c
                        .getColumnIndex(PluginControl.PluginTable.packagename.name());
                final int columnName = c.getColumnIndex(PluginControl.PluginTable.name.name());
                final int columnDescription = c
                        .getColumnIndex(PluginControl.PluginTable.description.name());
                final int columnUpdateUrl = c
                        .getColumnIndex(PluginControl.PluginTable.update_v.name());
                final int columnIconUrl = c.getColumnIndex(PluginControl.PluginTable.icon_url.name());
                final int columnDownloadUrl = c
                        .getColumnIndex(PluginControl.PluginTable.download_url.name());
                final int columnRemovable = c
                        .getColumnIndex(PluginControl.PluginTable.removable.name());
                final int columnVisable = c.getColumnIndex(PluginControl.PluginTable.visable.name());
                final int columnVersion = c.getColumnIndex(PluginControl.PluginTable.version.name());
                final int columnSignature = c
                        .getColumnIndex(PluginControl.PluginTable.signature.name());
                final int columnBehavior = c
                        .getColumnIndex(PluginControl.PluginTable.behavior.name());
                final int columnType = c.getColumnIndex(PluginControl.PluginTable.type.name());
                final int columnAccessable = c
                        .getColumnIndex(PluginControl.PluginTable.accessable.name());
                final int columnInstallTip = c
                        .getColumnIndex(PluginControl.PluginTable.install_tip.name());
                final int columnEnable = c.getColumnIndex(PluginControl.PluginTable.enable.name());
                final int columnCmdList = c.getColumnIndex(PluginControl.PluginTable.cmdlist.name());
                final int columnInvokeMethods = c
                        .getColumnIndex(PluginControl.PluginTable.invoke_methods.name());
                final int columnDependence = c
                        .getColumnIndex(PluginControl.PluginTable.dependence.name());
                final int columnMaxCache = c
                        .getColumnIndex(PluginControl.PluginTable.maxCache.name());
                final int columnFullApkMd5 = c
                        .getColumnIndex(PluginControl.PluginTable.fullApkMd5.name());
                final int columnApkSize = c
                        .getColumnIndex(PluginControl.PluginTable.apk_size.name());
                final int columnCardWhiteList = c
                        .getColumnIndex(PluginControl.PluginTable.card_whitelist.name());

                final int columnRealTimeUpload = c
                        .getColumnIndex(PluginControl.PluginTable.realtime_upload.name());
                final int columnZhidaIds = c.getColumnIndex(
                        PluginControl.PluginTable.zhida_ids.name());
                if (c.moveToFirst()) {
                    do {
                        packageName = c.getString(columnPackageName);
                        if (TextUtils.isEmpty(packageName)) {
                            // Inside a do-while, continue jumps to the moveToNext condition, so
                            // skipped rows still advance the cursor.
                            continue;
                        }

                        type = c.getInt(columnType);

                        isInstalled = c.getInt(columnAccessable) == 1;
                        visible = c.getInt(columnVisable) == 1;

                        // 只收录类型为 1 且已启用的插件
                        if (type != 1
                                || c.getInt(columnEnable) != 1) {
                            continue;
                        }
                        String name = c.getString(columnName);
                        String description = c.getString(columnDescription);
                        // Several columns go into setters with other names: behavior to
                        // setDisplayName, update_v to setFileSize, version to setInstallTime,
                        // cmdlist to setLocalPath, dependence to setPluginPath, invoke_methods to
                        // setCategory, fullApkMd5 to setSourceUrl, apk_size to setAuthor,
                        // card_whitelist to setDescription, realtime_upload to setEnabled and
                        // zhida_ids to setChannel.
                        info = new PluginInfo(mAppContext, packageName, name, description);
                        info.setType(type);
                        info.setRemovable(c.getInt(columnRemovable) == 1);
                        info.setInstalled(isInstalled);

                        String behavior = c.getString(columnBehavior);
                        info.setDisplayName(behavior);

                        String iconUrl = c.getString(columnIconUrl);
                        info.setIconUrl(iconUrl);

                        long updateUrl = c.getLong(columnUpdateUrl);
                        info.setFileSize(updateUrl);
                        info.setVisible(visible);
                        String downloadUrl = c.getString(columnDownloadUrl);
                        info.setDownloadUrl(downloadUrl);

                        String signature = c.getString(columnSignature);
                        info.setSignature(signature);

                        long version = c.getLong(columnVersion);
                        info.setInstallTime(version);

                        String installTip = c.getString(columnInstallTip);
                        info.setInstallTip(installTip);

                        String cmdList = c.getString(columnCmdList);
                        info.setLocalPath(cmdList);

                        String dependence = c.getString(columnDependence);
                        info.setPluginPath(dependence);

                        // Rows reaching this point have already passed the enable == 1 filter, so
                        // setAutoUpdate always receives true here.
                        boolean installable = c.getInt(columnEnable) == 1;
                        info.setAutoUpdate(installable);

                        String invokeMethods = c.getString(columnInvokeMethods);
                        info.setCategory(invokeMethods);

                        int maxCache = c.getInt(columnMaxCache);
                        info.maxCache = maxCache;

                        // Patch URL and MD5 are set empty for every row, and no column feeds them.
                        info.patchUrl = "";
                        info.patchMd5 = "";

                        String fullApkMd5 = c.getString(columnFullApkMd5);
                        info.setSourceUrl(fullApkMd5);

                        String apkSize = c.getString(columnApkSize);
                        info.setAuthor(apkSize);

                        String cardWhiteList = c.getString(columnCardWhiteList);
                        info.setDescription(cardWhiteList);

                        // Only a stored value of exactly 1 counts as true; 0, 2 or any other value
                        // gives false.
                        boolean isRealTimeUpload = c.getInt(columnRealTimeUpload) == 1 ? true : false;
                        info.setEnabled(isRealTimeUpload);

                        String zhidaIds = c.getString(columnZhidaIds);
                        info.setChannel(zhidaIds);
                        pluginsInfo.add(info);
                    } while (c.moveToNext());
                }
            }
        } finally {
            Utility.closeSafely(c);
        }

        return pluginsInfo;
    }

    /**
     * Drops both the in-memory flag and the stored key, so a later getPluginFlag returns the
     * default 3.
     */
    public void removePluginFlag(BasePlugin plugin) {
        pluginFlags.remove(plugin);
        String key = getPluginKey(plugin);
        SharedPreferences.Editor pref =
            mAppContext.getSharedPreferences(
                "com.baidu.searchbox.plugins.PluginManager", Context.MODE_PRIVATE)
                .edit();
        pref.remove(key);
        pref.commit();
    }

    /**
     * Reads storage only, not the in-memory map, so setPluginFlag without savePluginFlag is not
     * seen here. A stored 0 and a missing key both come back as 3; for example, a stored 2 returns
     * 2.
     */
    public int getPluginFlag(BasePlugin plugin) {
        String key = getPluginKey(plugin);
        int flag =
            mAppContext.getSharedPreferences(
                "com.baidu.searchbox.plugins.PluginManager", Context.MODE_PRIVATE).getInt(
                    key, 0);
        if (flag == 0) {
            flag = 3;
        }
        return flag;
    }

    /**
     * The key depends only on the name's hashCode: a name whose hashCode is 42 gives 42_entrance.
     */
    private String getPluginKey(BasePlugin plugin) {
        return "" + plugin.getName().hashCode() + "_entrance";
    }


    public void registerPlugin(String id, BasePlugin plugin) {
        pluginsById.put(id, plugin);
    }


    public void unregisterPlugin(String id) {
        pluginsById.remove(id);
    }


    public void registerPluginView(String id, PluginView pluginView) {
        pluginViews.put(id, pluginView);
    }


    public void unregisterPluginView(String pluginExtId) {
        pluginViews.remove(pluginExtId);
    }

    
    public void suspendNotify() {
        notifySuspended = true;
    }

    
    public void resumeNotify() {
        notifySuspended = false;
    }

    
    /**
     * True when the cached new-flag JSON holds at least one key; PluginReadState uses this for its
     * tip.
     */
    public boolean hasNewFlag() {
        return hasNewPlugins();
    }

    /**
     * For a non-hidden plugin this passes hidden=false to setNewFlag, which removes any new flag
     * for that package, and it returns false. For a hidden plugin with an install version of 0 or
     * more, it sets the flag and records the install time only when the stored notify version
     * (default -1) is older. Example: stored 5 and install time 7 store 7 and return true unless
     * notifications are suspended, while a second call with 7 returns false. Null info returns
     * false.
     */
    public synchronized boolean checkAndMarkUpdate(PluginInfo info) {
        if (info != null && !info.hidden) {
            setNewFlag(info.getPackageName(), info.hidden);
        } else if (info != null && info.hidden) {
            if (PluginCache.getInstance(info.getPackageName()).getInstallVersion(mAppContext) < 0) {
                return false;
            }
            long old = getUpdateNotifyVersion(info.getPackageName());
            if (old < info.getInstallTime()) {
                setNewFlag(info.getPackageName(), info.hidden);
                setUpdateNotifyVersion(info.getPackageName(), info.getInstallTime());
                return !notifySuspended;
            }
        }
        return false;
    }

    /**
     * Replaces the cached flags with an empty object and stores its text, so hasNewFlag returns
     * false afterwards.
     */
    public synchronized void clearNewFlags() {
        loadNewFlags();
        if (newFlagJson != null) {
            newFlagJson = new JSONObject();
            writePref("plugin_new_flag", newFlagJson.toString());
        }
    }

    /**
     * Returns -1 for an empty id or an id with no recorded version, so the first check of any
     * install time of 0 or more counts as newer.
     */
    private synchronized long getUpdateNotifyVersion(String pluginId) {
        if (TextUtils.isEmpty(pluginId)) {
            return -1;
        }
        loadUpdateNotify();
        if (null != updateNotifyJson) {
            return updateNotifyJson.optLong(pluginId, -1);
        }
        return -1;
    }

    private synchronized boolean hasNewPlugins() {
        loadNewFlags();
        return newFlagJson != null && newFlagJson.length() > 0;
    }

    /**
     * Passing set true adds the id with value true, and passing false removes it; either way the
     * whole object is written back to the plugin_new_flag preference.
     */
    private synchronized void setNewFlag(String pluginId, boolean set) {
        if (TextUtils.isEmpty(pluginId)) {
            return;
        }
        loadNewFlags();
        if (newFlagJson != null) {
            if (set) {
                try {
                    newFlagJson.put(pluginId, true);
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            } else {
                newFlagJson.remove(pluginId);
            }
            writePref("plugin_new_flag", newFlagJson.toString());
        }
    }

    private synchronized void setUpdateNotifyVersion(String pluginId, long version) {
        if (TextUtils.isEmpty(pluginId)) {
            return;
        }
        loadUpdateNotify();
        if (null != updateNotifyJson) {
            try {
                updateNotifyJson.put(pluginId, version);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            writePref("plugin_has_update_new_flag_notify",
                    updateNotifyJson.toString());
        }
    }

    /**
     * Lazily loaded caches of the two JSON preferences; once loaded they are not re-read, so only
     * writes made through this registry are reflected.
     */
    private JSONObject newFlagJson;
    private JSONObject updateNotifyJson;

    /**
     * If parsing the stored text throws JSONException, an empty object is used instead, and
     * loadNewFlags below does the same.
     */
    private void loadUpdateNotify() {
        if (updateNotifyJson == null) {
            String updateNotify = readPref("plugin_has_update_new_flag_notify");
            try {
                updateNotifyJson = new JSONObject(updateNotify);
            } catch (JSONException e) {
                updateNotifyJson = new JSONObject();
            }
        }
    }

    private void loadNewFlags() {
        if (newFlagJson == null) {
            String flags = readPref("plugin_new_flag");
            try {
                newFlagJson = new JSONObject(flags);
            } catch (JSONException e) {
                newFlagJson = new JSONObject();
            }
        }
    }

    private String readPref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(mAppContext).getString(
                key, "");
    }

    /**
     * commit writes synchronously, so the value is stored before this method returns.
     */
    private void writePref(String key, String content) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(mAppContext).edit();
        pref.putString(key, content);
        pref.commit();
    }

    /**
     * Reports installed plugin group versions at most once per 24 hours (86,400,000 ms) and only
     * when the list has changed. Example: groups a and b at versions 3 and 5 give a:3,b:5 once the
     * trailing comma is dropped, in key-set iteration order.
     */
    public void reportVersionList(Context context) {
        long currentTime = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        long latestStatisticTimestamp = sp.getLong("plugin_version_list_last_statistic_time", 0L);
        /** 距上次统计不足一天则不统计 */
        if ((currentTime - latestStatisticTimestamp) < 86400000L) {
            return;
        }
        Map<String, PluginGroupManager.PluginGroup> pluginGroupMap = PluginGroupManager.getAllPluginGroup(mAppContext);
        if (pluginGroupMap == null || pluginGroupMap.size() == 0) {
            return;
        }
        Set<String> pluginGroupNames = pluginGroupMap.keySet();
        if (pluginGroupNames == null) {
            return;
        }
        PluginCache pluginCache;
        long installedVersion;
        StringBuilder versionBuilder = new StringBuilder();
        for (String pluginGroupName : pluginGroupNames) {
            if (!TextUtils.isEmpty(pluginGroupName)) {
                pluginCache = PluginCache.getInstance(pluginGroupName);
                installedVersion = pluginCache.getInstallVersion(mAppContext);
                // Groups with a negative install version are left out of the list.
                if (installedVersion >= 0) {
                    versionBuilder.append(pluginGroupName).append(":").append(installedVersion).append(",");
                }
            }
        }
        // Removes the trailing comma; an empty builder is left as it is.
        if (versionBuilder.length() > 1) {
            versionBuilder.deleteCharAt(versionBuilder.length() - 1);
        }
        String versionList = versionBuilder.toString();
        String oldVersionList = sp.getString("plugin_version_list", "");
        // When the list matches the stored one, the timestamp is not updated either, so the
        // comparison runs again on each later call until the list changes.
        if (TextUtils.equals(versionList, oldVersionList)) {
            return;
        }
        // The timestamp and the list are saved before the event is sent.
        sp.edit().putLong("plugin_version_list_last_statistic_time", currentTime).commit();
        sp.edit().putString("plugin_version_list", versionList).commit();
        List<String> params = new ArrayList<String>();
        params.add(versionList);
        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "014116", params);
    }

    /**
     * Every plugin state change, whatever the old and new states, triggers notifyPluginCenter.
     */
    class StateListener implements PluginStateListener {
        @Override
        public void onStateChanged(final PluginState old, final PluginState newState) {
            notifyPluginCenter();
        }

    }

}
