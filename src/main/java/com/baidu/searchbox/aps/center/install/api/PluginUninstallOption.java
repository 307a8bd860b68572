package com.baidu.searchbox.aps.center.install.api;

import com.baidu.searchbox.aps.center.install.type.PluginUninstallReason;

/**
 * How an uninstall request is to be run.
 */
public class PluginUninstallOption {
    public PluginUninstallReason uninstallReason = PluginUninstallReason.MANUAL_UNINSTALL_PLUGIN;
}
