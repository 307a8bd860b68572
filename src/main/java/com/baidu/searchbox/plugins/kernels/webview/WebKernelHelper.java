package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;

/**
 * The browser kernel plugin and its ad block setting, for the ad block screens.
 */
public final class WebKernelHelper {
    private WebKernelHelper() {
    }

    public static WebkitKernelPlugin getKernelPlugin(Context context) {
        return WebkitKernelPlugin.getInstance(context);
    }

    /** True when ad blocking is on (mode "1"). */
    public static boolean isAdBlockEnabled(Context context) {
        return WebkitKernelPlugin.isNoAdsEnabled(context);
    }

    /** Keeps the user's choice; it overrides the server's default once set. */
    public static void setAdBlockEnabled(Context context, boolean enabled) {
        WebkitKernelPlugin.setAdBlockUserAction(context, enabled);
    }

    /** "0" off, "1" on, "2" turned off by the server. */
    public static String getAdBlockMode(Context context) {
        return WebkitKernelPlugin.getNoAdsMode(context);
    }
}
