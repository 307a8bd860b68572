/*
 * Starts background updates of installed plugins while Wi-Fi is connected, skipping packages the
 * user uninstalled by hand. doSilentInstall walks every plugin group and hands each qualifying
 * package to PluginInstallManager2 with a silent option. The manual-uninstall flags it checks live
 * in the "aps_manual_uninstall" preferences and are written by saveCacheManualUninstall.
 */
package com.baidu.searchbox.aps.center.init.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager.PluginGroup;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.api.InstallOption;
import com.baidu.searchbox.aps.center.install.core.PluginInstallManager2;
import com.baidu.searchbox.aps.center.install.type.InstallState;

import java.util.Map;

/**
 * Installs the updates the server offers for installed plugins in the background, on Wi-Fi only.
 * A plugin that the user uninstalled himself is remembered and left alone.
 */
public final class PluginSilentInstallManager {
    private static final String TAG = "PluginSilentInstall";
    private static final String PREFS_NAME = "aps_manual_uninstall";

    private static PluginSilentInstallManager instance;

    private final Context context;

    private PluginSilentInstallManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginSilentInstallManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginSilentInstallManager(context);
        }
        return instance;
    }

    /** Starts a background install of each enabled update of an installed plugin. */
    public void doSilentInstall() {
        // On any other network, nothing is started, and this method does not schedule a later
        // attempt.
        if (!CommonUtils.isWifiNetworkConnected(context)) {
            return;
        }
        Map<String, PluginGroup> groups = PluginGroupManager.getAllPluginGroup(context);
        if (groups == null) {
            return;
        }
        for (Map.Entry<String, PluginGroup> entry : groups.entrySet()) {
            String packageName = entry.getKey();
            PluginGroup group = entry.getValue();
            // A group with no installed plugin is skipped, so this method only updates plugins and
            // never installs a plugin fresh.
            if (TextUtils.isEmpty(packageName) || group == null || group.installPlugin == null
                    || hasCacheManualUninstall(packageName)) {
                continue;
            }
            // The update must be enabled and strictly newer: installed 5 with update 6 starts an
            // install, while update 5 or 4 does not.
            if (group.updatePlugin != null && group.updatePlugin.enable
                    && group.updatePlugin.version > group.installPlugin.version) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "doSilentInstall: " + packageName);
                }
                InstallOption option = new InstallOption();
                option.installState = InstallState.SILENT_INSTALL_PLUGIN;
                // No callback is given, so this method learns nothing of each install's result and
                // does not wait for it.
                PluginInstallManager2.getInstance(context).startInstall(packageName, option, null);
            }
        }
    }

    /** Remembers that the user uninstalled the plugin. */
    public void saveCacheManualUninstall(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // Nothing in this class clears the flag, so once it is set, the package stays out of
            // silent updates.
            getPrefs().edit().putBoolean(packageName, true).apply();
        }
    }

    public boolean hasCacheManualUninstall(String packageName) {
        // An empty name gives false without reading preferences.
        return !TextUtils.isEmpty(packageName) && getPrefs().getBoolean(packageName, false);
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
