/*
 * Ten plugin states, passed as old/new pairs through PluginStateNotifier to listeners.
 */
package com.baidu.searchbox.plugins.state;

public enum PluginState {
    UNKNOWN,
    NOT_DOWNLOAD,
    DOWNLOADING,
    DOWNLOAD_PAUSED,
    DOWNLOADED,
    INSTALLING,
    WAITING_FOR_RESTART,
    INSTALLED,
    UNINSTALLING,
    UPDATE
}
