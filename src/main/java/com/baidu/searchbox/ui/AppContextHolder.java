/*
 * Exposes the application Context and a debug flag, both read from other holders once, when the
 * class initializes.
 */
package com.baidu.searchbox.ui;

import android.content.Context;

import com.baidu.searchbox.config.SearchBoxConfig;

public class AppContextHolder {
    public static final boolean GLOBAL_DEBUG = SearchBoxConfig.isDebug();
    static Context sAppContext = com.baidu.searchbox.common.runtime.AppContextHolder.getAppContext();

    public static Context getAppContext() {
        return sAppContext;
    }
}
