package com.baidu.baidumaps.searchbox.plugin;

import android.app.Application;

/**
 * Stand-in for the map plugin's start-up hook. The plugin's classes run inside the host here,
 * so there is nothing to load; it only records the host application.
 */
public final class LPInitiator {

    private static Application sApplication;

    private LPInitiator() {
    }

    public static void initInAppOnCreate(Application application) {
        sApplication = application;
    }
}
