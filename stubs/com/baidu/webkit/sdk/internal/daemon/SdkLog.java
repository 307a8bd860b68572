/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the kernel daemon and its servers are not part of this app.
 */
package com.baidu.webkit.sdk.internal.daemon;

import android.util.Base64;

/** Encodes a statistics log for a URL query. */
public class SdkLog {
    public static String encodeLog(String log) {
        if (log == null) {
            return "";
        }
        return Base64.encodeToString(log.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
