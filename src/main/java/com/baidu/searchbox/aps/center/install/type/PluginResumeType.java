package com.baidu.searchbox.aps.center.install.type;

/**
 * Who resumes a paused install: the install machinery or the user.
 */
public enum PluginResumeType {
    AUTO_RESUME_PLUGIN,
    MANUAL_RESUME_PLUGIN
}
