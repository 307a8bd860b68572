/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.URLUtil;

import com.baidu.webkit.sdk.internal.IURLUtilBridge;

/** The platform URLUtil. */
public class URLUtilOrig implements IURLUtilBridge {
    private static URLUtilOrig sInstance;

    public static synchronized IURLUtilBridge getInstance() {
        if (sInstance == null) {
            sInstance = new URLUtilOrig();
        }
        return sInstance;
    }

    @Override
    public String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
