package com.baidu.searchbox.aps.base.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin records of one package (installed, downloaded, update) kept in memory. They are read
 * from PluginDatabase on first use; the database transactions then tell the cache of each change
 * they write, so that the cache follows the database.
 */
public final class PluginCache {
    private static final String TAG = "PluginCache";
    private static final Map<String, PluginCache> sCaches = new HashMap<String, PluginCache>();

    private final String mPackageName;
    private boolean mLoaded;
    private Plugin mInstallPlugin;
    private Plugin mDownloadPlugin;
    private Plugin mUpdatePlugin;

    /** A plugin that another needs before it can be installed: {"package_name", "name", "tip", "min_version"}. */
    public static class PluginCacheEntry {
        public String packageName;
        public String name;
        /** What to tell the user about it. */
        public String tip;
        /** The lowest version of it that will do; -1 for any. */
        public long minVersion = -1;
    }

    private PluginCache(String packageName) {
        mPackageName = packageName;
    }

    public static PluginCache getInstance(String packageName) {
        synchronized (sCaches) {
            PluginCache cache = sCaches.get(packageName);
            if (cache == null) {
                cache = new PluginCache(packageName);
                sCaches.put(packageName, cache);
            }
            return cache;
        }
    }

    /** The installed version, or -1 when the plugin is not installed. */
    public synchronized long getInstallVersion(Context context) {
        load(context);
        return mInstallPlugin != null ? mInstallPlugin.version : -1;
    }

    /** The version downloaded and waiting to be installed, or -1. */
    public synchronized long getDownloadVersion(Context context) {
        load(context);
        return mDownloadPlugin != null ? mDownloadPlugin.version : -1;
    }

    /** The version the server offers as an update, or -1. */
    public synchronized long getUpdateVersion(Context context) {
        load(context);
        return mUpdatePlugin != null ? mUpdatePlugin.version : -1;
    }

    /** The plugin's name, from the installed record first. */
    public synchronized String getName(Context context) {
        load(context);
        for (Plugin plugin : new Plugin[]{mInstallPlugin, mUpdatePlugin, mDownloadPlugin}) {
            if (plugin != null && !TextUtils.isEmpty(plugin.name)) {
                return plugin.name;
            }
        }
        return null;
    }

    /** True when the installed files are incomplete. */
    public synchronized boolean isInstallBroken(Context context) {
        load(context);
        return mInstallPlugin != null && mInstallPlugin.broken;
    }

    /** True when the server offers a version of the plugin that is enabled. */
    public synchronized boolean isInstallEnable(Context context) {
        load(context);
        Plugin offered = getOffered();
        return offered != null && offered.enable;
    }

    /** True when calling this method of the plugin may install it first (the "invoke_methods" list). */
    public synchronized boolean isInstallInvokeMethod(Context context, String methodName) {
        load(context);
        Plugin offered = getOffered();
        if (offered == null || TextUtils.isEmpty(offered.invokeMethods) || TextUtils.isEmpty(methodName)) {
            return false;
        }
        String list = offered.invokeMethods.replace("[", "").replace("]", "");
        for (String item : list.split(",")) {
            if (TextUtils.equals(item.trim().replace("\"", ""), methodName)) {
                return true;
            }
        }
        return false;
    }

    /** The tip shown before the offered version is installed. */
    public synchronized String getInstallTip(Context context) {
        load(context);
        Plugin offered = getOffered();
        return offered != null ? offered.installTip : null;
    }

    /** The plugins the offered version needs; null when it needs none. */
    public synchronized List<PluginCacheEntry> getDependence(Context context) {
        load(context);
        Plugin offered = getOffered();
        return offered != null ? parseDependence(offered.dependence) : null;
    }

    /** The plugins that the record of this version needs; null when there is no such record. */
    public synchronized List<PluginCacheEntry> getDependence(Context context, long version) {
        load(context);
        for (Plugin plugin : new Plugin[]{mUpdatePlugin, mDownloadPlugin, mInstallPlugin}) {
            if (plugin != null && plugin.version == version) {
                return parseDependence(plugin.dependence);
            }
        }
        return null;
    }

    /** A record was inserted or replaced in the database. */
    public synchronized void update(Plugin plugin) {
        if (mLoaded && plugin != null) {
            set(plugin.type, plugin);
        }
    }

    /** A record changed its type in the database (e.g. downloaded became installed). */
    public synchronized void update(int oldType, int newType) {
        if (mLoaded) {
            Plugin plugin = get(oldType);
            set(oldType, null);
            if (plugin != null) {
                plugin.type = newType;
                set(newType, plugin);
            }
        }
    }

    /** The record of this type was deleted from the database. */
    public synchronized void delete(int type) {
        if (mLoaded) {
            set(type, null);
        }
    }

    /** The values common to all records of the package changed, as PluginDatabase writes them. */
    public synchronized void updateCommonValue(Plugin values) {
        if (!mLoaded || values == null) {
            return;
        }
        for (Plugin plugin : new Plugin[]{mInstallPlugin, mDownloadPlugin, mUpdatePlugin}) {
            if (plugin == null) {
                continue;
            }
            if (values.name != null) {
                plugin.name = values.name;
            }
            if (values.description != null) {
                plugin.description = values.description;
            }
            if (values.iconUrl != null) {
                plugin.iconUrl = values.iconUrl;
            }
            if (values.installTip != null) {
                plugin.installTip = values.installTip;
            }
            if (values.maxCache > 0) {
                plugin.maxCache = values.maxCache;
            }
            if (values.behavior != null) {
                plugin.behavior = values.behavior;
            }
            if (values.invokeMethods != null) {
                plugin.invokeMethods = values.invokeMethods;
            }
            plugin.accessable = values.accessable;
            plugin.visible = values.visible;
            plugin.removable = values.removable;
            plugin.realtimeUpload = values.realtimeUpload;
        }
    }

    private void load(Context context) {
        if (mLoaded || context == null) {
            return;
        }
        PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(context, mPackageName);
        mInstallPlugin = group.installPlugin;
        mDownloadPlugin = group.downloadPlugin;
        mUpdatePlugin = group.updatePlugin;
        mLoaded = true;
    }

    /** The newest record the server offers: update, else downloaded, else installed. */
    private Plugin getOffered() {
        if (mUpdatePlugin != null) {
            return mUpdatePlugin;
        }
        return mDownloadPlugin != null ? mDownloadPlugin : mInstallPlugin;
    }

    private Plugin get(int type) {
        if (type == Plugin.TYPE_INSTALLED) {
            return mInstallPlugin;
        } else if (type == Plugin.TYPE_DOWNLOADED) {
            return mDownloadPlugin;
        } else if (type == Plugin.TYPE_UPDATE) {
            return mUpdatePlugin;
        }
        return null;
    }

    private void set(int type, Plugin plugin) {
        if (type == Plugin.TYPE_INSTALLED) {
            mInstallPlugin = plugin;
        } else if (type == Plugin.TYPE_DOWNLOADED) {
            mDownloadPlugin = plugin;
        } else if (type == Plugin.TYPE_UPDATE) {
            mUpdatePlugin = plugin;
        }
    }

    /** Reads [{"package_name", "name", "tip", "min_version"}, ...]; null for no or unreadable text. */
    static List<PluginCacheEntry> parseDependence(String dependence) {
        if (TextUtils.isEmpty(dependence)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(dependence);
            List<PluginCacheEntry> entries = new ArrayList<PluginCacheEntry>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || TextUtils.isEmpty(item.optString("package_name"))) {
                    continue;
                }
                PluginCacheEntry entry = new PluginCacheEntry();
                entry.packageName = item.optString("package_name");
                entry.name = item.optString("name", null);
                entry.tip = item.optString("tip", null);
                entry.minVersion = item.optLong("min_version", -1);
                entries.add(entry);
            }
            return entries;
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                Log.w(TAG, "parseDependence " + dependence, e);
            }
            return null;
        }
    }
}
