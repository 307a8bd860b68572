package com.baidu.searchbox.qrcode.utils;

import java.util.regex.Pattern;

/**
 * Patterns that tell whether scanned text is a web address.
 */
public final class Patterns {

    private Patterns() {
        super();
    }

    private static final String SCHEME = "(?:(?:https?|ftp)://)";

    private static final String HOST = "(?:(?:[a-zA-Z0-9\\u00a0-\\ud7ff\\uf900-\\ufdcf\\ufdf0-\\uffef]"
            + "(?:[a-zA-Z0-9\\u00a0-\\ud7ff\\uf900-\\ufdcf\\ufdf0-\\uffef\\-]*[a-zA-Z0-9\\u00a0-\\ud7ff\\uf900-\\ufdcf\\ufdf0-\\uffef])?\\.)+"
            + "[a-zA-Z\\u00a0-\\ud7ff\\uf900-\\ufdcf\\ufdf0-\\uffef]{2,63}"
            + "|(?:\\d{1,3}\\.){3}\\d{1,3}|localhost)";

    private static final String PATH_CHAR = "[a-zA-Z0-9\\u00a0-\\ud7ff\\uf900-\\ufdcf\\ufdf0-\\uffef"
            + "\\;\\:\\@\\&\\=\\~\\-\\.\\+\\!\\*\\'\\(\\)\\,\\_\\$\\%]";

    /** A whole web address: optional scheme, host, optional port, path, query and fragment. */
    public static final Pattern WEB_URL = Pattern.compile(SCHEME + "?" + HOST + "(?::\\d{1,5})?"
            + "(?:/(?:" + PATH_CHAR + "|/)*)?(?:\\?[^\\s#]*)?(?:#\\S*)?");

    /**
     * A looser check for text that WEB_URL refuses: a scheme followed by anything without spaces,
     * or www. and a dotted name.
     */
    public static final Pattern COARSE_WEB_URL = Pattern.compile(
            "(?:(?:https?|ftp)://\\S+)|(?:www\\.\\S+\\.\\S+)", Pattern.CASE_INSENSITIVE);

    /**
     * WEB_URL in groups: 1 scheme, 2 host, 3 port, 4 folder path ending in '/', 5 file name (the
     * last path segment, possibly empty), 6 query, 7 fragment.
     */
    public static final Pattern PARAM_WEB_URL = Pattern.compile("(" + SCHEME + ")?(" + HOST + ")(?::(\\d{1,5}))?"
            + "(?:(/(?:(?:" + PATH_CHAR + ")*/)*)((?:" + PATH_CHAR + ")*))?(?:\\?([^\\s#]*))?(?:#(\\S*))?");
}
