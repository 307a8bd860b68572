/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import android.net.Uri;

/** Builds the engine update query. */
public final class RequestWriter {
    private RequestWriter() {
    }

    /** Adds the engine code and SDK code to the URL's query. */
    public static String addVersion(String url, String zeusCode, String sdkCode) {
        if (url == null) {
            return null;
        }
        Uri.Builder b = Uri.parse(url).buildUpon();
        if (zeusCode != null) {
            b.appendQueryParameter("zeus", zeusCode);
        }
        if (sdkCode != null) {
            b.appendQueryParameter("sdk", sdkCode);
        }
        return b.build().toString();
    }
}
