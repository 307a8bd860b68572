package com.baidu.searchbox.aps.center.ui.center;

/**
 * What a row of the plugin centre's list offers: install, update, open, enter (the detail page),
 * or shows: downloading, paused, installing, waiting for the network.
 */
public enum PluginItemState {
    INSTALL,
    UPDATE,
    OPEN,
    ENTER,
    DOWNLOADING,
    PAUSE,
    INSTALLING,
    NET
}
