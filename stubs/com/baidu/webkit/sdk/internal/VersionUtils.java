/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import android.os.Build;

/** The platform's API level, for choosing engine calls. */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static int getCurrentVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void reportMethodNotSupport() {
        LogUtils.w("VersionUtils", "method not supported on API " + getCurrentVersion());
    }
}
