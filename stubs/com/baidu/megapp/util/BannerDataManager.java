package com.baidu.megapp.util;

import android.util.Log;

/**
 * Stand-in for the plugin host's local log tracker: writes the line to the log.
 */
public final class BannerDataManager {

    private BannerDataManager() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
