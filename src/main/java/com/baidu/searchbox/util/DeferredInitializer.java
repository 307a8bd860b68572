package com.baidu.searchbox.util;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * Start-up work that can wait until after the main screen: runs on a background thread.
 */
public final class DeferredInitializer {

    private DeferredInitializer() {
    }

    /** Reads the client identity (id and user agent) that requests will carry. */
    public static void init() {
        if (AppContextHolder.getAppContext() != null) {
            UrlProcessor.getInstance(AppContextHolder.getAppContext()).init();
        }
    }
}
