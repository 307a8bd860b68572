/*
 * Holds the per-plugin state shown to listeners: the listeners, the latest download progress, and
 * two maps of state codes that override a code computed from PluginCache. setStateCode always
 * writes pendingStateCodes and writes installedStateCodes only for foreground updates, while codes
 * 0 to 3 clear both. getStateCodeFor reads one map and falls back to computeStateCode.
 * Notifications copy the listener list under the lock and call listeners outside it, skipping
 * hidden listeners for background events.
 */
package com.baidu.searchbox.aps.center.install.dependence;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager.DownloadProgressData;
import com.baidu.searchbox.aps.center.install.api.PluginStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginStateManager {

    private Map<String, List<PluginStateChangeListener>> stateListeners;
    private Map<String, DownloadProgressData> downloadProgress;
    /**
     * Written only by foreground updates and by restoreStateCode, so background progress never
     * shows here.
     */
    private Map<String, Integer> installedStateCodes;
    private Map<String, Integer> pendingStateCodes;
    private static PluginStateManager instance;
    private Context context;

    private PluginStateManager(Context context) {
        this.context = context.getApplicationContext();
        stateListeners = new HashMap<>();
        downloadProgress = new HashMap<>();
        installedStateCodes = new HashMap<>();
        pendingStateCodes = new HashMap<>();
    }

    public synchronized static PluginStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginStateManager(context);
        }
        return instance;
    }

    /**
     * background true reads installedStateCodes, false reads pendingStateCodes. Example: a
     * background update to 12 fills only pendingStateCodes, so (p, false) gives 12 while (p, true)
     * falls back to computeStateCode.
     */
    public synchronized int getStateCodeFor(String packageName, boolean background) {
        Map<String, Integer> stateCodes = background ? installedStateCodes : pendingStateCodes;
        return stateCodes.containsKey(packageName) ? stateCodes.get(packageName) : computeStateCode(packageName);
    }

    /**
     * Returns a copy so callers iterate without the lock and listeners may add or remove listeners
     * during a callback.
     */
    public List<PluginStateChangeListener> getStateListeners(String packageName) {
        List<PluginStateChangeListener> list = new ArrayList<>();
        synchronized (this) {
            if (stateListeners.containsKey(packageName)) {
                List<PluginStateChangeListener> listeners = stateListeners.get(packageName);
                for (PluginStateChangeListener listener : listeners) {
                    list.add(listener);
                }
            }
        }
        return list;
    }

    public synchronized void setStateCode(String packageName, int stateCode, boolean isBackground) {
        if (!TextUtils.isEmpty(packageName)) {
            // These are the values computeStateCode yields, so setting one drops both overrides
            // and later reads recompute from PluginCache.
            switch (stateCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                    installedStateCodes.remove(packageName);
                    pendingStateCodes.remove(packageName);
                    break;
                default:
                    if (!isBackground)
                        installedStateCodes.put(packageName, stateCode);
                    pendingStateCodes.put(packageName, stateCode);
            }
        }
    }

    public synchronized void addStateListener(String pluginPackageName, PluginStateChangeListener stateListener) {
        if (!TextUtils.isEmpty(pluginPackageName) && stateListener != null) {
            List<PluginStateChangeListener> list;
            if (stateListeners.containsKey(pluginPackageName)) {
                list = stateListeners.get(pluginPackageName);

            } else {

                list = new ArrayList<>();
                stateListeners.put(pluginPackageName, list);
            }
            // The same listener instance is stored only once per package.
            boolean install = true;
            for (PluginStateChangeListener item : list) {
                if (item == stateListener) {
                    install = false;
                    break;
                }
            }
            if (install) {
                list.add(stateListener);
            }
        }
    }

    public synchronized void removeStateListener(String packageName, PluginStateChangeListener stateListener) {
        if (!TextUtils.isEmpty(packageName) && stateListener != null && stateListeners.containsKey(packageName)) {
            stateListeners.get(packageName).remove(stateListener);
        }
    }

    public void notifyStateChanged(String pluginPackageName, String targetPluginPackageName, int stateCode, boolean isBackground) {
        if (!TextUtils.isEmpty(pluginPackageName)) {
            List<PluginStateChangeListener> stateChangeListeners = getStateListeners(pluginPackageName);
            for (PluginStateChangeListener stateChangeListener : stateChangeListeners) {
                // Hidden listeners hear only foreground events; visible listeners hear both.
                if (!stateChangeListener.isHide() || !isBackground) {
                    stateChangeListener.onStateChanged(targetPluginPackageName, stateCode);
                }
            }
        }
    }

    /**
     * Reads installedStateCodes, so it reflects foreground state only.
     */
    public int getStateCode(String packageName) {
        return getStateCodeFor(packageName, true);
    }

    public synchronized void setDownloadProgress(String packageName, DownloadProgressData progressData) {
        if (!TextUtils.isEmpty(packageName)) {
            downloadProgress.put(packageName, progressData);
        }
    }

    public void notifyDownloadUpdate(String pluginPackageName, String targetPluginPackageName, DownloadProgressData downloadProgressData, boolean isBackground) {
        if (!TextUtils.isEmpty(pluginPackageName)) {
            List<PluginStateChangeListener> stateChangeListeners = getStateListeners(pluginPackageName);
            for (PluginStateChangeListener stateChangeListener : stateChangeListeners) {
                if (!stateChangeListener.isHide() || !isBackground) {
                    stateChangeListener.onDownloadUpdate(targetPluginPackageName, downloadProgressData);
                }
            }
        }
    }

    /**
     * An update counts when either an update or a downloaded version exists (>= 0). Example:
     * installed version 1 and download version 2 give 3; neither installed nor updated gives 0.
     */
    public int computeStateCode(String packageName) {
        PluginCache pluginCache = PluginCache.getInstance(packageName);
        boolean installed = pluginCache.getInstallVersion(context) >= 0;
        boolean hasUpdate = pluginCache.getUpdateVersion(context) >= 0 || pluginCache.getDownloadVersion(context) >= 0;
        if (installed && hasUpdate) {
            return 3;
        } else if (installed && !hasUpdate) {
            return 2;
        } else if (!installed && hasUpdate) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Copies the pending code into installedStateCodes, so a background install switched to front
     * shows its current code; without a pending code the override is removed.
     */
    public synchronized void restoreStateCode(String rootPackageName) {
        if (!TextUtils.isEmpty(rootPackageName)) {
            if (pendingStateCodes.containsKey(rootPackageName)) {
                installedStateCodes.put(rootPackageName, pendingStateCodes.get(rootPackageName));
            } else {
                installedStateCodes.remove(rootPackageName);
            }
        }
    }

    /**
     * Returns a copy, or null when nothing is stored for the package.
     */
    public synchronized DownloadProgressData getDownloadProgress(String packageName) {
        DownloadProgressData downloadProgressData = null;
        if (!TextUtils.isEmpty(packageName)) {
            if (downloadProgress.containsKey(packageName)) {
                DownloadProgressData temp = downloadProgress.get(packageName);
                if (temp != null) {
                    downloadProgressData = new DownloadProgressData(temp);
                }
            }
        }
        return downloadProgressData;
    }

    public synchronized void clearDownloadProgress(String packageName) {
        if (!TextUtils.isEmpty(packageName) && downloadProgress.containsKey(packageName)) {
            downloadProgress.remove(packageName);
        }
    }
}
