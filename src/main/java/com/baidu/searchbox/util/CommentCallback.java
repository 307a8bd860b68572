package com.baidu.searchbox.util;

import java.util.regex.Pattern;

/**
 * Patterns that tell whether text typed or scanned is a web address, from strict to loose.
 */
public final class CommentCallback {

    /** A complete web address as the platform recognizes it. */
    public static final Pattern WEB_URL = android.util.Patterns.WEB_URL;

    /** Any address with a scheme ("xxx://") and no white space. */
    public static final Pattern COARSE_WEB_URL = Pattern.compile("(?i)^[a-z][a-z0-9+.\\-]*://\\S+$");

    /** A host name with a top-level domain, an optional http(s)/ftp scheme, port and path. */
    public static final Pattern COARSE_GRAINED_URL =
            Pattern.compile("(?i)^((https?|ftp)://)?([a-z0-9\\-_]+\\.)+[a-z]{2,}(:\\d+)?(/\\S*)?$");

    private CommentCallback() {
    }
}
