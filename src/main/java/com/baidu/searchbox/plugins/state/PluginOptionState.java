/*
 * Seven plugin option values, from UPDATE through DOWNLOADING.
 */
package com.baidu.searchbox.plugins.state;

public enum PluginOptionState {
    UPDATE,
    INSTALL,
    OPEN,
    ENTER,
    PAUSE,
    ENABLE,
    DOWNLOADING
}
