/*
 * Exposes the public entry points for starting, pausing and cancelling plugin installs, for adding
 * and removing state listeners, and for uninstalling plugins. The install, pause, cancel and
 * listener methods check their arguments and pass the request to the dependence manager singleton,
 * returning true only when they pass it on. For uninstall, a plugin that is open, or whose state
 * code is not 2 or 3, goes straight to finishUninstall. For codes 2 and 3, the package manager
 * deletes the package asynchronously, and its observer then calls finishUninstall, except when it
 * reports a different package name. finishUninstall reports statistics, updates the database,
 * notifies state listeners and then calls the caller back with code 1.
 */
package com.baidu.searchbox.aps.center.install.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.pm.IPackageDeleteObserver;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager;
import com.baidu.searchbox.aps.center.install.api.InstallOption;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;
import com.baidu.searchbox.aps.center.install.api.PluginUninstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginUninstallOption;
import com.baidu.searchbox.aps.center.install.dependence.PluginInstallDependenceManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateManager;
import com.baidu.searchbox.aps.center.install.type.PluginUninstallReason;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;

public final class PluginInstallManager2 {
    /**
     * Created lazily by getInstance; the context of the first caller is the one kept.
     */
    private static PluginInstallManager2 instance;
    
    private Context context;

    private PluginInstallManager2(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to whatever
        // shorter-lived context the caller passed.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized PluginInstallManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInstallManager2(context);
        }
        return instance;
    }

    /**
     * True means only that the request was handed to the dependence manager, not that the install
     * succeeded. An empty name or null option returns false, with nothing but a debug log;
     * callback is passed on as given.
     */
    public boolean startInstall(String packageName, InstallOption option, PluginInstallCallback callback) {
        boolean success = false;
        if (TextUtils.isEmpty(packageName) || option == null) {
            if (BaseConfiger.isDebug()) {
                Log.d("InstallManager", "startInstall : parameters is empty or null.");
            }
        } else {
            PluginInstallDependenceManager.getInstance(context).install(packageName, option, callback);
            success = true;
        }
        return success;
    }

    /**
     * Same contract as startInstall: false on an empty name or null option, otherwise true once
     * the request is forwarded.
     */
    public boolean pauseInstall(String packageName, InstallOption option) {
        boolean success = false;
        if (TextUtils.isEmpty(packageName) || option == null) {
            if (BaseConfiger.isDebug()) {
                Log.d("InstallManager", "pauseInstall : parameters is empty or null.");
            }
        } else {
            PluginInstallDependenceManager.getInstance(context).pauseInstall(packageName, option);
            success = true;
        }

        return success;
    }

    /**
     * Same contract as startInstall: false on an empty name or null option, otherwise true once
     * the request is forwarded.
     */
    public boolean cancelInstall(String packageName, InstallOption option) {
        boolean success = false;
        if (TextUtils.isEmpty(packageName) || option == null) {
            if (BaseConfiger.isDebug()) {
                Log.d("InstallManager", "cancelInstall : parameters is empty or null.");
            }
        } else {
            PluginInstallDependenceManager.getInstance(context).cancelInstall(packageName, option);
            success = true;
        }
        return success;
    }

    /**
     * An empty name or null listener returns false without registering anything, and unlike the
     * install methods it logs nothing.
     */
    public boolean addStateListener(String packageName, PluginStateChangeListener listener) {
        boolean success = false;
        if (TextUtils.isEmpty(packageName) || listener == null) {
        } else {
            PluginInstallDependenceManager.getInstance(context).addStateListener(packageName, listener);
            success = true;
        }
        return success;
    }

    /**
     * Mirrors addStateListener: false with no effect on an empty name or null listener.
     */
    public boolean removeStateListener(String packageName, PluginStateChangeListener listener) {
        boolean success = false;
        if (TextUtils.isEmpty(packageName) || listener == null) {
        } else {
            PluginInstallDependenceManager.getInstance(context).removeStateListener(packageName, listener);
            success = true;
        }
        return success;
    }

    /**
     * Returns true for any non-empty name, even while the delete is still running asynchronously;
     * the real outcome reaches the caller only through callback.onResult.
     */
    public boolean uninstallPlugin(String packageName, final PluginUninstallOption options,
                                    final PluginUninstallCallback callback) {

        boolean result = false;
        if (BaseConfiger.isDebug()) {
            Log.d("InstallManager", "uninstallPlugin: packageName=" + packageName);
        }
        if (TextUtils.isEmpty(packageName)) {
            if (BaseConfiger.isDebug()) {
                Log.d("InstallManager", "uninstallPlugin: packageName is empty");
            }
        } else if (PluginInvokeManager.getInstance(context).hasOpen(packageName)) {
            finishUninstall(packageName, false, options, callback);
            result = true;
        } else {
            int stateCode = PluginStateManager.getInstance(context).getStateCodeFor(packageName, false);
            // only state codes 2 and 3 need the package to be deleted first
            if (stateCode == 2 || stateCode == 3) {
                MAPackageManager.getInstance(context).deletePackage(packageName, new IPackageDeleteObserver() {
                    @Override
                    public void packageDeleted(String pkgName, int returnCode) {
                        // If the observer reports a different package name, the callback gets only
                        // code 2, and the statistics, database and listener steps in
                        // finishUninstall are skipped.
                        if (!TextUtils.equals(pkgName, packageName)) {
                            notifyUninstallResult(packageName, 2, callback);
                        } else {
                            // Only return code 1 counts as a successful delete and passes result
                            // true; every other code passes false.
                            switch (returnCode) {
                                case 1:
                                    finishUninstall(packageName, true, options, callback);
                                    break;
                                default:
                                    finishUninstall(packageName, false, options, callback);
                            }
                        }
                    }
                });
                result = true;
            } else {
                // Any state code other than 2 or 3 needs no package deletion.
                finishUninstall(packageName, false, options, callback);
                result = true;
            }
        }
        return result;
    }

    /**
     * options must be non-null, because its uninstallReason is read directly. The steps run in a
     * fixed order: statistics, database update, listener notification, the caller's callback, and
     * finally the manual-uninstall cache.
     */
    final void finishUninstall(final String packageName, boolean result, final PluginUninstallOption options, final PluginUninstallCallback callback) {
        // 1 for a manual uninstall, 2 otherwise
        int type;
        if (options.uninstallReason == PluginUninstallReason.MANUAL_UNINSTALL_PLUGIN) {
            type = 1;
        } else {
            type = 2;
        }
        PluginStatisticManager.getInstance(context).reportUninstall(type, packageName);
        PluginDBManager.getInstance(context).handleUninstalled(packageName, result);
        // The state code is read after the database update. Only codes 0 through 3 are passed to
        // notifyStateChanged; any other code notifies nobody.
        final int stateCode = PluginStateManager.getInstance(context).getStateCode(packageName);
        switch (stateCode) {
            case 0:
            case 1:
            case 2:
            case 3:
                PluginStateManager.getInstance(context).notifyStateChanged(packageName, packageName, stateCode, false);
                break;
            default:
                break;
        }
        // The callback always receives code 1 here, whether or not the delete succeeded; success
        // shows up only in the result passed to handleUninstalled.
        notifyUninstallResult(packageName, 1, callback);
        // Only manual uninstalls are recorded with the silent-install manager.
        if (options.uninstallReason == PluginUninstallReason.MANUAL_UNINSTALL_PLUGIN) {
            PluginSilentInstallManager.getInstance(context).saveCacheManualUninstall(
                    packageName);
        }
    }

    /**
     * Skips the callback when it is null or the name is empty.
     */
    private void notifyUninstallResult(String packageName, int return_code, PluginUninstallCallback callback) {
        if (callback != null && !TextUtils.isEmpty(packageName)) {
            callback.onResult(packageName, return_code);
        }
    }
}
