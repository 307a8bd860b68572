package com.baidu.searchbox.aps.center.install.type;

/**
 * Who started an install: the install machinery or the user.
 */
public enum PluginStartType {
    AUTO_START_PLUGIN,
    MANUAL_START_PLUGIN
}
