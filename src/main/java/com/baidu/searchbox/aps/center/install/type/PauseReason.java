package com.baidu.searchbox.aps.center.install.type;

/**
 * Why an install is paused: by the install machinery itself (network, error) or by the user.
 */
public enum PauseReason {
    AUTO_PAUSE_PLUGIN,
    MANUAL_PAUSE_PLUGIN
}
