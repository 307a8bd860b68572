/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.util;

import android.net.Uri;
import android.text.TextUtils;

/** Url helpers of the kernel. */
public final class BannerDataManager {

    private BannerDataManager() {
    }

    /** The decoded query parameter of the url, or null. */
    public static String getUrlParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** True when the url's host is the host given, ignoring case. */
    public static boolean isSameHost(String url, String host) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return false;
        }
        String urlHost = Uri.parse(url).getHost();
        return urlHost != null && urlHost.equalsIgnoreCase(host);
    }
}
