package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;

/**
 * Reads the night mode setting of the browser kernel for screens outside the kernel settings.
 */
public final class NightModeHelper {
    private NightModeHelper() {
    }

    public static boolean isNightMode(Context context) {
        return WebkitKernelPlugin.isNightMode(context);
    }
}
