/*
 * Stand-in for the browser kernel's core library (com.baidu.browser.core), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.core.util;

import android.net.Uri;

/** Url helpers of the kernel's core library. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The decoded value of the query parameter, or null when the url lacks it or can't be parsed. */
    public static String getQueryParameter(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
