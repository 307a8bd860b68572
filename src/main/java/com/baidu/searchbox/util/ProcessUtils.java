package com.baidu.searchbox.util;

import android.content.Context;

/**
 * Ends the app's own process (after a developer setting changed something that is only read
 * at start).
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /** Finishes the app's activities and kills this process (see RuntimeEnvUtils#exitApp). */
    public static void killSelf(Context context, boolean clearTask) {
        RuntimeEnvUtils.exitApp(context);
    }
}
