package com.baidu.searchbox.aps.center.db.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginDatabase;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager.PluginGroup;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.util.Set;

/**
 * Keeps a package's records in the "plugin" table in step with what happens to it. A package has
 * at most one record of each type: installed (1); downloaded (2), the version being downloaded and
 * installed; update (3), a version the server offers that is not being downloaded.
 */
public final class PluginDBManager {
    private static final String TAG = "PluginDBManager";

    private static PluginDBManager instance;

    private final Context context;

    private PluginDBManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginDBManager(context);
        }
        return instance;
    }

    private PluginDatabase db() {
        return PluginDatabase.getInstance(context);
    }

    /**
     * The server's record of a package. A version newer than the installed one (or any version
     * when none is installed) becomes the update record; the installed record takes the server's
     * flags when the server offers that same version.
     */
    public synchronized void handleNet(Plugin net) {
        if (net == null || TextUtils.isEmpty(net.getPackageName())) {
            return;
        }
        String packageName = net.getPackageName();
        PluginGroup group = PluginGroupManager.getPluginGroup(context, packageName);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleNet: " + net);
        }
        if (group.installPlugin != null && net.version <= group.installPlugin.version) {
            if (net.version == group.installPlugin.version) {
                Plugin installed = copy(net, Plugin.TYPE_INSTALLED);
                installed.version = group.installPlugin.version;
                installed.broken = group.installPlugin.broken || net.broken;
                installed.needRemove = net.needRemove;
                db().updatePlugin(installed, true);
            }
            if (group.updatePlugin != null) {
                db().deletePlugin(group.updatePlugin, true);
            }
            return;
        }
        if (group.downloadPlugin != null && group.downloadPlugin.version == net.version) {
            db().updatePlugin(copy(net, Plugin.TYPE_DOWNLOADED), true);
            return;
        }
        Plugin update = copy(net, Plugin.TYPE_UPDATE);
        if (group.updatePlugin != null) {
            db().deletePlugin(group.updatePlugin, true);
        }
        db().insertPlugin(update, true);
    }

    /**
     * The server's control of a package: versions in the disable list, and versions below
     * ignoreVersion (when it is 0 or more), may not run; an installed version below forceVersion
     * (when it is 0 or more) has to be replaced.
     */
    public synchronized void handleControl(String packageName, Set<Long> disable, long ignoreVersion,
            long forceVersion) {
        PluginGroup group = PluginGroupManager.getPluginGroup(context, packageName);
        for (Plugin plugin : new Plugin[]{group.installPlugin, group.downloadPlugin, group.updatePlugin}) {
            if (plugin == null) {
                continue;
            }
            plugin.enable = !(disable != null && disable.contains(plugin.version))
                    && !(ignoreVersion >= 0 && plugin.version < ignoreVersion);
            if (plugin.type == Plugin.TYPE_INSTALLED) {
                plugin.needRemove = forceVersion >= 0 && plugin.version < forceVersion;
            }
            db().updatePlugin(plugin, true);
        }
    }

    /** A plugin the host had installed before the plugin centre knew it. */
    public synchronized void handleImport(Plugin plugin) {
        if (plugin == null || TextUtils.isEmpty(plugin.getPackageName())) {
            return;
        }
        PluginGroup group = PluginGroupManager.getPluginGroup(context, plugin.getPackageName());
        Plugin installed = copy(plugin, Plugin.TYPE_INSTALLED);
        installed.version = plugin.version;
        if (group.installPlugin != null) {
            db().updatePlugin(installed, true);
        } else {
            db().insertPlugin(installed, true);
        }
    }

    /** The download starts: the update record becomes the downloaded record. */
    public synchronized void handleInstallStart(String packageName) {
        PluginGroup group = PluginGroupManager.getPluginGroup(context, packageName);
        if (group.updatePlugin == null) {
            return;
        }
        if (group.downloadPlugin != null) {
            db().deletePlugin(group.downloadPlugin, true);
        }
        db().updatePluginVersion(packageName, Plugin.TYPE_DOWNLOADED, Plugin.TYPE_UPDATE, true);
    }

    /** The downloaded version is installed: it becomes the installed record. */
    public synchronized void handleInstalled(String packageName) {
        PluginGroup group = PluginGroupManager.getPluginGroup(context, packageName);
        if (group.downloadPlugin == null) {
            return;
        }
        if (group.installPlugin != null) {
            db().deletePlugin(group.installPlugin, true);
        }
        db().updatePluginVersion(packageName, Plugin.TYPE_INSTALLED, Plugin.TYPE_DOWNLOADED, true);
        if (group.updatePlugin != null && group.updatePlugin.version <= group.downloadPlugin.version) {
            db().deletePlugin(group.updatePlugin, true);
        }
    }

    /** The install run ended without installing: the downloaded record is an offer again. */
    public synchronized void handleReset(String packageName) {
        PluginGroup group = PluginGroupManager.getPluginGroup(context, packageName);
        if (group.downloadPlugin == null) {
            return;
        }
        if (group.updatePlugin != null) {
            db().deletePlugin(group.downloadPlugin, true);
        } else {
            db().updatePluginVersion(packageName, Plugin.TYPE_UPDATE, Plugin.TYPE_DOWNLOADED, true);
        }
    }

    /**
     * The plugin was uninstalled (deleted is true when the engine deleted its files): the
     * installed record goes, and stays as an offer when the server offers nothing newer.
     */
    public synchronized void handleUninstalled(String packageName, boolean deleted) {
        PluginGroup group = PluginGroupManager.getPluginGroup(context, packageName);
        if (group.installPlugin == null || !deleted) {
            return;
        }
        if (group.updatePlugin == null && group.downloadPlugin == null) {
            db().updatePluginVersion(packageName, Plugin.TYPE_UPDATE, Plugin.TYPE_INSTALLED, true);
        } else {
            db().deletePlugin(group.installPlugin, true);
        }
    }

    private static Plugin copy(Plugin from, int type) {
        Plugin to = new Plugin(from.getPackageName());
        to.name = from.name;
        to.description = from.description;
        to.updateVersion = from.updateVersion;
        to.iconUrl = from.iconUrl;
        to.downloadUrl = from.downloadUrl;
        to.removable = from.removable;
        to.visible = from.visible;
        to.version = from.version;
        to.signature = from.signature;
        to.installTip = from.installTip;
        to.behavior = from.behavior;
        to.type = type;
        to.accessable = from.accessable;
        to.enable = from.enable;
        to.invokeMethods = from.invokeMethods;
        to.dependence = from.dependence;
        to.maxCache = from.maxCache;
        to.fullApkMd5 = from.fullApkMd5;
        to.patchUrl = from.patchUrl;
        to.patchMd5 = from.patchMd5;
        to.apkSize = from.apkSize;
        to.realtimeUpload = from.realtimeUpload;
        to.broken = from.broken;
        to.needRemove = from.needRemove;
        to.cmdList = from.cmdList;
        return to;
    }
}
