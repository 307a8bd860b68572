/*
 * Holds a debug flag read once from SearchBoxConfig, and a process-wide main-process flag that
 * stays true until setMainProcess changes it.
 */
package com.baidu.browser;

import com.baidu.searchbox.config.SearchBoxConfig;

public class BrowserProcess {

    public static final boolean DEBUG = SearchBoxConfig.isDebug();

    private static boolean sIsMainProcess = true;

    public static void setMainProcess(boolean isMainProcess) {
        sIsMainProcess = isMainProcess;
    }

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }
}
