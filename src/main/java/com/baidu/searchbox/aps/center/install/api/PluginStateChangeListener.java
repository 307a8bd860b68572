package com.baidu.searchbox.aps.center.install.api;

/**
 * Follows the install state of one plugin (codes of PluginStateManager) and its download progress.
 */
public abstract class PluginStateChangeListener {

    /** A listener that hides itself hears nothing of background installs. */
    public boolean isHide() {
        return false;
    }

    public abstract void onStateChanged(String packageName, int stateCode);

    public abstract void onDownloadUpdate(String packageName, PluginInstallManager.DownloadProgressData data);
}
