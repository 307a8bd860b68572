package com.baidu.searchbox.aps.center.install.type;

/**
 * Who cancelled an install: the install machinery or the user.
 */
public enum PluginCancelType {
    AUTO_CANCEL_PLUGIN,
    MANUAL_CANCEL_PLUGIN
}
