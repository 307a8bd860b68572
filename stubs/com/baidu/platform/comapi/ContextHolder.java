package com.baidu.platform.comapi;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * Stand-in for the map SDK's holder of the application context; inside the host app that is
 * the host's application context.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getApplicationContext() {
        return AppContextHolder.getAppContext();
    }
}
