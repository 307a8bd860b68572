package com.baidu.searchbox.common.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells whether a page may call into the app (open its schemes): only pages of the app's own
 * sites (baidu.com and its subdomains, over http or https) may.
 */
public final class UrlCheckUtils {

    /** The page is one of the app's own sites. */
    public static final int URL_TRUSTED = 0;
    /** The page is any other site, or no web page. */
    public static final int URL_UNTRUSTED = 1;

    private static final String TRUSTED_DOMAIN = "baidu.com";

    private UrlCheckUtils() {
    }

    /** {@link #URL_TRUSTED} for a page of the app's own sites, else {@link #URL_UNTRUSTED}. */
    public static int getUrlCheckResult(String url) {
        if (TextUtils.isEmpty(url)) {
            return URL_UNTRUSTED;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return URL_UNTRUSTED;
        }
        scheme = scheme.toLowerCase(Locale.US);
        host = host.toLowerCase(Locale.US);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return URL_UNTRUSTED;
        }
        if (host.equals(TRUSTED_DOMAIN) || host.endsWith("." + TRUSTED_DOMAIN)) {
            return URL_TRUSTED;
        }
        return URL_UNTRUSTED;
    }

    /** Same as {@link #getUrlCheckResult(String)}. */
    public static int getUrlType(String url) {
        return getUrlCheckResult(url);
    }
}
