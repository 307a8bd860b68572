/*
 * Installs a plugin together with the dependency packages it needs, one dependency at a time,
 * through PluginInstallStateController. install records the plugin's uninstalled dependencies in
 * pendingDependences. installWithDependences then starts the current dependency, passing the root
 * plugin's shared ResultCallback. Each successful dependency result removes that entry and
 * re-enters installWithDependences, and once the list is empty the plugin itself is installed. Any
 * other result resets the plugin's state, hands the result to every caller callback and clears the
 * per-plugin maps. Progress and state events from whichever package is installing go through one
 * listener per root plugin into PluginStateManager, flagged as background unless the recorded
 * InstallState is front install.
 */
package com.baidu.searchbox.aps.center.install.dependence;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.api.InstallOption;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;
import com.baidu.searchbox.aps.center.install.core.InstallProgressListener;
import com.baidu.searchbox.aps.center.install.core.PluginInstallStateController;
import com.baidu.searchbox.aps.center.install.type.InstallState;
import com.baidu.searchbox.aps.center.install.type.PauseReason;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton; every map is keyed by the root plugin's package name and is read and
 * written under this instance's monitor.
 */
public final class PluginInstallDependenceManager {

    private static PluginInstallDependenceManager instance;

    Context context;
    /**
     * 每个PluginPackageName对应一个或多个未被安装的PluginCache依赖
     */
    Map<String, List<PluginCache.PluginCacheEntry>> pendingDependences;
    /**
     * The dependency currently being installed for each root plugin. It is set on first pick and
     * removed when that dependency succeeds or when the root is cancelled, paused or finished, so
     * a repeated call resumes the same dependency instead of starting another.
     */
    Map<String, PluginCache.PluginCacheEntry> dependenceCache;

    /**
     * Caller callbacks per root plugin, each instance at most once; the whole list is removed when
     * the final result is delivered.
     */
    private Map<String, List<PluginInstallCallback>> installCallbacks;
    /**
     * 依赖包安装进度回调
     */
    private Map<String, InstallProgressListener> dependenceListeners;
    /**
     * PluginPackageName对应安装方式
     */
    private Map<String, InstallState> installStates;

    /**
     * 安装Callback
     */
    Map<String, ResultCallback> resultCallbacks;

    /**
     * One instance per root plugin, reused for every package installed on its behalf; its option
     * is what installWithDependences continues with after each dependency succeeds.
     */
    public abstract static class ResultCallback implements PluginInstallCallback {

        private InstallOption option;

        public ResultCallback(InstallOption option) {
            this.option = option;
        }

        public InstallOption getOption() {
            return option;
        }

        //ResultCallback用来做同一路径下多次复用合并
        public void mergeOption(InstallOption option) {
            // Merging only upgrades, and it mutates the stored option object in place. Example:
            // stored background install plus an incoming front install gives front; an incoming
            // background install never downgrades a stored front one.
            if (option != null && this.option != option) {
                if (option.installState == InstallState.FRONT_INSTALL_PLUGIN) {
                    this.option.installState = option.installState;
                }
                if (option.resumeType == PluginResumeType.MANUAL_RESUME_PLUGIN) {
                    this.option.resumeType = option.resumeType;
                }
            }
        }
    }

    /**
     * The context of the first call creates the instance; later contexts are ignored.
     */
    public synchronized static PluginInstallDependenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInstallDependenceManager(context);
        }
        return instance;
    }

    private PluginInstallDependenceManager(Context context) {
        // Keeping the application context means the singleton does not retain whatever context the
        // first caller passed.
        this.context = context.getApplicationContext();
        pendingDependences = new HashMap<>();
        dependenceCache = new HashMap<>();
        installCallbacks = new HashMap<>();
        resultCallbacks = new HashMap<>();
        dependenceListeners = new HashMap<>();
        installStates = new HashMap<>();
    }

    public void install(String pluginPackageName, InstallOption option, PluginInstallCallback pluginInstallCallback) {
        synchronized (this) {
            if (pluginInstallCallback != null) {
                // Registering before anything else lets a caller that joins an install already
                // under way still receive the final result.
                addCallback(pluginPackageName, pluginInstallCallback);
            }
            // A pending entry means an install for this plugin is already running, so only a
            // front-install upgrade is applied and no new dependency lookup is made.
            if (pendingDependences.containsKey(pluginPackageName)) {
                if (option.installState == InstallState.FRONT_INSTALL_PLUGIN) {
                    setInstallState(pluginPackageName, option.installState);
                }
            } else {
                // The list is put into the map before it is filled, but filling happens inside the
                // same lock, so other threads never see it half built.
                List<PluginCache.PluginCacheEntry> pluginCacheEntries = new ArrayList<>();
                pendingDependences.put(pluginPackageName, pluginCacheEntries);
                // A state can already exist here after pauseInstall, which drops the pending list
                // but not the install state; in that case it is only upgraded to front, never
                // overwritten with background.
                InstallState installState = getInstallState(pluginPackageName);
                if (installState == null) {
                    putInstallState(pluginPackageName, option.installState);
                } else if (option.installState == InstallState.FRONT_INSTALL_PLUGIN) {
                    setInstallState(pluginPackageName, option.installState);
                }
                List<PluginCache.PluginCacheEntry> dependences =
                        PluginCache.getInstance(pluginPackageName).getDependence(context);
                if (dependences != null) {
                    for (PluginCache.PluginCacheEntry pluginCacheEntry : dependences) {
                        pluginCacheEntries.add(pluginCacheEntry);
                    }
                }
            }
        }
        // An empty list means no dependency is missing, so the plugin is installed directly.
        List<PluginCache.PluginCacheEntry> pluginCacheEntries = pendingDependences.get(pluginPackageName);

        if (pluginCacheEntries != null && pluginCacheEntries.size() > 0) {//需要安装依赖包
            installWithDependences(pluginPackageName, option);
        } else {//直接安装包本身
            startInstall(pluginPackageName, option);
        }
    }

    /**
     * Starts the current dependency with a copy of the option carrying that dependency's
     * minVersion, using the root's ResultCallback so its result returns to the root's logic. With
     * nothing pending it installs the root plugin itself.
     */
    final void installWithDependences(String pluginPackageName, InstallOption option) {
        List<PluginCache.PluginCacheEntry> dependences;
        synchronized (this) {
            dependences = pendingDependences.get(pluginPackageName);
        }
        if (dependences != null && dependences.size() > 0) {//安装依赖包
            PluginCache.PluginCacheEntry dependence;
            synchronized (this) {
                // Reusing the cached entry keeps concurrent calls for the same root on the
                // dependency already started, rather than on whatever is now at the list head.
                if (dependenceCache.containsKey(pluginPackageName)) {
                    dependence = dependenceCache.get(pluginPackageName);
                } else {
                    dependence = dependences.get(0);
                    dependenceCache.put(pluginPackageName, dependence);
                }
            }
            String dependencePackageName = dependence.packageName;
            // A copy keeps the dependency's minVersion out of the root plugin's own option.
            InstallOption dependenceOption = new InstallOption(option);
            dependenceOption.minVersion = dependence.minVersion;
            ResultCallback pluginInstallCallback = getResultCallback(pluginPackageName, option);
            InstallProgressListener progressListener = getDependenceListener(pluginPackageName);
            // The listener is registered under the dependency's package name, but it reports state
            // and progress against the root plugin.
            PluginInstallCache.getInstance(context).addProgressListener(dependencePackageName, progressListener);
            PluginInstallStateController.getInstance(context).startInstall(dependencePackageName, dependenceOption, pluginInstallCallback);
        } else {
            startInstall(pluginPackageName, option);
        }
    }

    private void startInstall(String pluginPackageName, InstallOption option) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallDependenceManager", "handleStartInstall: packageName=" + pluginPackageName + ", option=" + option.toString());
        }
        // If a callback already exists for this plugin, the new option is merged into it instead
        // of replacing it.
        ResultCallback pluginInstallCallback = getResultCallback(pluginPackageName, option);
        InstallProgressListener progressListener = getDependenceListener(pluginPackageName);
        PluginInstallCache.getInstance(context).addProgressListener(pluginPackageName, progressListener);
        PluginInstallStateController.getInstance(context).startInstall(pluginPackageName, option, pluginInstallCallback);
    }

    /**
     * Ignores an empty name or a null callback; the same callback instance is stored only once per
     * plugin.
     */
    private synchronized void addCallback(final String pluginPackageName, PluginInstallCallback pluginInstallCallback) {
        if (!TextUtils.isEmpty(pluginPackageName) && pluginInstallCallback != null) {
            List<PluginInstallCallback> list;
            if (installCallbacks.containsKey(pluginPackageName)) {
                list = installCallbacks.get(pluginPackageName);

            } else {

                list = new ArrayList<>();
                installCallbacks.put(pluginPackageName, list);
            }
            boolean add = true;
            for (PluginInstallCallback item : list) {
                if (item == pluginInstallCallback) {
                    add = false;
                    break;
                }
            }
            if (add) {
                list.add(pluginInstallCallback);
            }

        }
    }

    /**
     * The list is removed under the lock and invoked outside it, so each caller is told once and a
     * callback may call back into this manager. packageName is the package whose install ended,
     * which is a dependency when a dependency failed.
     */
    final void notifyResult(final String pluginPackageName, String packageName,
                            int resultCode, String errorMsg) {

        List<PluginInstallCallback> callbacks = null;
        synchronized (this) {
            if (installCallbacks.containsKey(pluginPackageName)) {
                callbacks = installCallbacks.remove(pluginPackageName);
            }
        }
        if (callbacks != null) {
            for (PluginInstallCallback callback : callbacks) {
                callback.onResult(packageName, resultCode, errorMsg);
            }
        }
    }


    /**
     * Changes only an existing entry; an unrecorded plugin is left untouched. Switching to front
     * restores the pending state code so foreground listeners see the current state at once.
     */
    private synchronized void setInstallState(String pluginPackageName, InstallState installState) {
        if (!TextUtils.isEmpty(pluginPackageName) && installState != null) {
            if (installStates.containsKey(pluginPackageName)) {
                installStates.put(pluginPackageName, installState);
                if (installState == InstallState.FRONT_INSTALL_PLUGIN) {
                    //先还原stateCode信息
                    PluginStateManager.getInstance(context).restoreStateCode(pluginPackageName);
                }
            }
        }
    }

    private synchronized void putInstallState(String pluginPackageName, InstallState installState) {
        if (!TextUtils.isEmpty(pluginPackageName) && installState != null) {
            installStates.put(pluginPackageName, installState);
        }
    }

    /**
     * Null when nothing is recorded, which isBackgroundInstall treats as background.
     */
    private synchronized InstallState getInstallState(String pluginPackageName) {
        if (!TextUtils.isEmpty(pluginPackageName) && installStates.containsKey(pluginPackageName)) {
            return installStates.get(pluginPackageName);
        } else {
            return null;
        }
    }

    final synchronized void removeInstallState(String pluginPackageName) {
        if (!TextUtils.isEmpty(pluginPackageName) && installStates.containsKey(pluginPackageName)) {
            installStates.remove(pluginPackageName);
        }
    }

    /**
     * Called when any package for this root starts; the code depends on whether the root plugin,
     * not the started package, is installed (install version >= 0).
     */
    private void dispatchStateChange(final String rootPackageName, String targetPackage) {
        boolean isInstalled = PluginCache.getInstance(rootPackageName).getInstallVersion(context) >= 0;
        //后台安装
        boolean isBackground = isBackgroundInstall(rootPackageName);
        // Example: a root plugin with install version 2 gets 23; one with version -1 gets 13.
        int pendingState = isInstalled ? 23 : 13;
        PluginStateManager pluginStateManager = PluginStateManager.getInstance(context);
        pluginStateManager.setStateCode(rootPackageName, pendingState, isBackground);
        pluginStateManager.notifyStateChanged(rootPackageName, targetPackage, pendingState, isBackground);
    }

    /**
     * Maps the controller's state codes to root-level codes, using 20-range values when the root
     * is installed and 10-range values otherwise. Codes 2 and 3 keep the stored download progress,
     * codes 1, 4 and 5 clear it, and other codes are ignored. Example: code 3 for an uninstalled
     * root sets and broadcasts 12.
     */
    private void handleStateCode(final String rootPackageName, String targetPackage, int stateCode) {
        boolean isInstalled = PluginCache.getInstance(rootPackageName).getInstallVersion(context) >= 0;
        boolean isBackground = isBackgroundInstall(rootPackageName);
        int pendingState;
        PluginStateManager pluginStateManager = PluginStateManager.getInstance(context);
        boolean clearProgress = true;
        switch (stateCode) {
            // No state is set, but clearProgress stays true, so the root's progress is still
            // cleared.
            case 1:
                break;
            case 2://开始下载
                // The statistics type is 2 for a background install and 1 otherwise.
                PluginStatisticManager.getInstance(context).reportDownloadStart(isBackground ? 2 : 1, targetPackage);
                pendingState = isInstalled ? 20 : 10;
                pluginStateManager.setStateCode(rootPackageName, pendingState, isBackground);
                pluginStateManager.notifyStateChanged(rootPackageName, targetPackage, pendingState, isBackground);
                clearProgress = false;
                break;
            case 3:
                pendingState = isInstalled ? 22 : 12;
                pluginStateManager.setStateCode(rootPackageName, pendingState, isBackground);
                pluginStateManager.notifyStateChanged(rootPackageName, targetPackage, pendingState, isBackground);
                clearProgress = false;
                break;
            case 4:
                pendingState = isInstalled ? 21 : 11;
                pluginStateManager.setStateCode(rootPackageName, pendingState, isBackground);
                pluginStateManager.notifyStateChanged(rootPackageName, targetPackage, pendingState, isBackground);
                break;
            case 5:
                pendingState = isInstalled ? 24 : 14;
                pluginStateManager.setStateCode(rootPackageName, pendingState, isBackground);
                pluginStateManager.notifyStateChanged(rootPackageName, targetPackage, pendingState, isBackground);
                break;
            default:
                clearProgress = false;
                break;
        }
        if (clearProgress) {
            pluginStateManager.clearDownloadProgress(rootPackageName);
        }
    }

    /**
     * One listener per root plugin, created lazily and never removed from the map. The same
     * instance must be returned every time so removeProgressListener in onResult removes the very
     * listener that was added.
     */
    final synchronized InstallProgressListener getDependenceListener(final String rootPackageName) {
        InstallProgressListener listener;
        if (dependenceListeners.containsKey(rootPackageName)) {
            listener = dependenceListeners.get(rootPackageName);
        } else {
            listener = new InstallProgressListener() {
                @Override
                public void onStart(String packageName) {
                    if (BaseConfiger.isDebug()) {
                        Log.d("PluginInstallDependenceManager", "getDependenceListener onCheckNetStart: packageName=" + packageName);
                    }
                    dispatchStateChange(rootPackageName, packageName);
                }

                @Override
                public void onStateChange(String packageName, int toStateCode) {
                    if (BaseConfiger.isDebug()) {
                        Log.d("PluginInstallDependenceManager", "getDependenceListener onStateChangeBefore: packageName=" + packageName + ", toStateCode=" + toStateCode);
                    }
                    handleStateCode(rootPackageName, packageName, toStateCode);
                }

                @Override
                public void onProgress(String packageName, int currentBytes, int totalBytes, int speed) {
                    notifyDownloadProgress(rootPackageName, packageName, currentBytes, totalBytes, speed);
                }

                // Errors only store the last progress; no listener is notified.
                @Override
                public void onError(String packageName, int currentBytes, int totalBytes, int speed) {
                    publishDownloadProgress(rootPackageName, packageName, currentBytes, totalBytes, speed);
                }
            };
            dependenceListeners.put(rootPackageName, listener);
        }
        return listener;
    }

    /**
     * Any state other than front install counts as background, including no recorded state.
     */
    private boolean isBackgroundInstall(String pluginPackageName) {
        if (getInstallState(pluginPackageName) == InstallState.FRONT_INSTALL_PLUGIN) {
            return false;
        }
        return true;
    }

    private synchronized ResultCallback getResultCallback(final String pluginPackageName, InstallOption option) {
        ResultCallback callback = resultCallbacks.get(pluginPackageName);
        if (callback != null) {
            callback.mergeOption(option);
        } else {
            callback = new ResultCallback(option) {
                @Override
                public void onResult(String packageName, int code, String msg) {
                    // Detaches the root's listener from the package whose result just arrived.
                    InstallProgressListener progressListener = getDependenceListener(pluginPackageName);
                    PluginInstallCache.getInstance(context).removeProgressListener(packageName, progressListener);
                    // Success for a package other than the root means a dependency finished; a
                    // failure of any package, or any result for the root itself, ends the whole
                    // install.
                    if (!TextUtils.equals(pluginPackageName, packageName) && code == 1) {//说明安装的是依赖包，并且安装成功
                        synchronized (PluginInstallDependenceManager.this) {
                            List<PluginCache.PluginCacheEntry> entries =
                                    pendingDependences.get(pluginPackageName);
                            // No entry means the root was cancelled or paused meanwhile; the
                            // result is dropped and no caller callback is notified.
                            if (entries == null) {
                                return;
                            }
                            int i = 0;
                            for (; i < entries.size(); ++i) {
                                PluginCache.PluginCacheEntry entry = entries.get(i);
                                if (entry != null) {
                                    if (TextUtils.equals(entry.packageName, packageName)) {
                                        break;
                                    }
                                }
                            }
                            // The index becomes -1 when the finished package is not in the list,
                            // and nothing is removed; the cache is still cleared below.
                            if (i >= entries.size()) {
                                i = -1;
                            }
                            if (i >= 0) {
                                entries.remove(i);
                            }
                            // Clearing the cache makes the next pick the new list head. Example:
                            // pending [A, B], A succeeds, leaving [B], so B is started next.
                            dependenceCache.remove(pluginPackageName);
                        }
                        //消除依赖后的安装
                        installWithDependences(pluginPackageName, getOption());
                    } else {
                        // 安装结束后需要重置插件状态
                        resetPluginState(pluginPackageName);

                        // 回调安装结果
                        notifyResult(pluginPackageName, packageName, code, msg);
                        // Clearing after notification lets a later install for the same plugin
                        // start with a fresh dependency lookup and install state.
                        synchronized (PluginInstallDependenceManager.this) {
                            removeInstallState(pluginPackageName);
                            pendingDependences.remove(pluginPackageName);
                            dependenceCache.remove(pluginPackageName);
                            resultCallbacks.remove(pluginPackageName);
                        }
                    }
                }
            };
            resultCallbacks.put(pluginPackageName, callback);
        }
        return callback;
    }

    /**
     * 重置插件状态
     *
     * @param packageName 插件包名
     */
    private void resetPluginState(String packageName) {
        // computeStateCode returns 0 to 3, which setStateCode treats as clearing both override
        // maps, so listeners are told the state computed from PluginCache as a foreground event.
        int curStateCode = PluginStateManager.getInstance(context).computeStateCode(packageName);
        PluginStateManager.getInstance(context).setStateCode(packageName, curStateCode, false);
        PluginStateManager.getInstance(context).notifyStateChanged(packageName, packageName, curStateCode, false);
    }

    /**
     * 添加状态变化监听器
     */
    public void addStateListener(String packageName, PluginStateChangeListener stateListener) {
        PluginStateManager.getInstance(context).addStateListener(packageName, stateListener);
    }

    /**
     * 移除状态变化监听器
     */
    public void removeStateListener(final String pluginPackageName, PluginStateChangeListener stateChangeListener) {
        PluginStateManager.getInstance(context).removeStateListener(pluginPackageName, stateChangeListener);
    }
    
    /**
     * Upgrades to front if requested, then under the lock takes the pending list and drops the
     * cached dependency. Each dependency and the root are cancelled outside the lock. Any late
     * success result for a dependency then finds no entry and stops.
     */
    public void cancelInstall(String pluginPackageName, InstallOption installOption) {
        List<PluginCache.PluginCacheEntry> installingPackages = new ArrayList<>();
        synchronized (this) {
            if (installOption.installState == InstallState.FRONT_INSTALL_PLUGIN) {
                setInstallState(pluginPackageName, installOption.installState);
            }
            if (pendingDependences != null && pendingDependences.containsKey(pluginPackageName)) {
                List<PluginCache.PluginCacheEntry> pluginCacheEntries = pendingDependences.remove(pluginPackageName);
                for (PluginCache.PluginCacheEntry entry : pluginCacheEntries) {
                    installingPackages.add(entry);
                }
            }
            if (dependenceCache != null && dependenceCache.containsKey(pluginPackageName)) {
                dependenceCache.remove(pluginPackageName);
            }
        }
        //取消所有缓存安装列表中正在安装的依赖包
        for (PluginCache.PluginCacheEntry cacheEntry : installingPackages) {
            // Each dependency and the root are cancelled without a result callback of their own.
            PluginInstallStateController.getInstance(context).cancelInstall(cacheEntry.packageName, installOption, null);
        }
        //取消宿主包的安装
        PluginInstallStateController.getInstance(context).cancelInstall(pluginPackageName, installOption, null);
    }

    /**
     * Same flow as cancelInstall; a manual pause also marks the plugin as front install, so the
     * pause is reported as a foreground event.
     */
    public void pauseInstall(String pluginPackageName, InstallOption installOption) {
        List<PluginCache.PluginCacheEntry> installingPackages = new ArrayList<>();
        synchronized (this) {
            if (installOption.installState == InstallState.FRONT_INSTALL_PLUGIN
                    || installOption.pauseReason ==  PauseReason.MANUAL_PAUSE_PLUGIN) {
                setInstallState(pluginPackageName, InstallState.FRONT_INSTALL_PLUGIN);
            }
            if (pendingDependences != null && pendingDependences.containsKey(pluginPackageName)) {
                List<PluginCache.PluginCacheEntry> pluginCacheEntries = pendingDependences.remove(pluginPackageName);
                for (PluginCache.PluginCacheEntry entry : pluginCacheEntries) {
                    installingPackages.add(entry);
                }
            }
            if (dependenceCache != null && dependenceCache.containsKey(pluginPackageName)) {
                dependenceCache.remove(pluginPackageName);
            }
        }
        //暂停所有缓存安装列表中正在安装的依赖包
        for (PluginCache.PluginCacheEntry cacheEntry : installingPackages) {
            PluginInstallStateController.getInstance(context).pauseInstall(cacheEntry.packageName, installOption, null);
        }
        //暂停宿主包的安装
        PluginInstallStateController.getInstance(context).pauseInstall(pluginPackageName, installOption, null);
    }

    /**
     * Stores the latest progress under the root plugin and notifies its listeners; the background
     * flag comes from the root's install state.
     */
    final void notifyDownloadProgress(final String rootPackageName, String packageName,
                                      int currentBytes, int totalBytes, int speed) {
        boolean isBackground = isBackgroundInstall(rootPackageName);
        PluginInstallManager.DownloadProgressData downloadData = new PluginInstallManager.DownloadProgressData();
        downloadData.packageName = packageName;
        downloadData.currentBytes = currentBytes;
        downloadData.totalBytes = totalBytes;
        downloadData.speed = speed;
        PluginStateManager.getInstance(context).setDownloadProgress(rootPackageName, downloadData);
        PluginStateManager.getInstance(context).notifyDownloadUpdate(rootPackageName, packageName, downloadData, isBackground);
    }

    /**
     * Only stores the progress; no listener is called.
     */
    final void publishDownloadProgress(String rootPackageName, String packageName,
                                       int currentBytes, int totalBytes, int speed) {
        PluginInstallManager.DownloadProgressData downloadData = new PluginInstallManager.DownloadProgressData();
        downloadData.packageName = packageName;
        downloadData.currentBytes = currentBytes;
        downloadData.totalBytes = totalBytes;
        downloadData.speed = speed;
        PluginStateManager.getInstance(context).setDownloadProgress(rootPackageName, downloadData);
    }

}
