package com.baidu.searchbox.aps.center.install.type;

/**
 * Whether an install was asked for by the user (front) or runs in the background (silent).
 */
public enum InstallState {
    FRONT_INSTALL_PLUGIN,
    SILENT_INSTALL_PLUGIN
}
