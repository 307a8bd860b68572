package com.baidu.searchbox.aps.center.install.type;

/**
 * Why a plugin is uninstalled: by the user, or by the plugin centre itself (e.g. the server removed it).
 */
public enum PluginUninstallReason {
    MANUAL_UNINSTALL_PLUGIN,
    AUTO_UNINSTALL_PLUGIN
}
