/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import com.baidu.webkit.sdk.internal.IURLUtilBridge;

/** URL helpers of the current engine. */
public final class BURLUtil {
    private BURLUtil() {
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        IURLUtilBridge util = BWebKitFactory.getURLUtilInstance();
        if (util != null) {
            return util.guessFileName(url, contentDisposition, mimeType);
        }
        return android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    public static boolean isNetworkUrl(String url) {
        return android.webkit.URLUtil.isNetworkUrl(url);
    }
}
