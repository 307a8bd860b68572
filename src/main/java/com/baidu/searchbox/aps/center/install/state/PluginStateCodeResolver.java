package com.baidu.searchbox.aps.center.install.state;

import com.baidu.searchbox.aps.center.install.manager.PluginInstallTask;

/**
 * Maps a task's state ({@link PluginInstallTask}) to the code that the install controllers
 * decide on: 1 idle, 2 running (checking, downloading, installing), 3 paused, 5 unknown.
 */
public final class PluginStateCodeResolver {

    private PluginStateCodeResolver() {
    }

    public static int resolve(int taskState) {
        switch (taskState) {
            case PluginInstallTask.STATE_IDLE:
                return 1;
            case PluginInstallTask.STATE_RUNNING:
                return 2;
            case PluginInstallTask.STATE_PAUSED:
                return 3;
            default:
                return 5;
        }
    }
}
