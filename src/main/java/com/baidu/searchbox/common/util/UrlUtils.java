package com.baidu.searchbox.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Small URL helpers: query parameters (add, read, remove), scheme checks and cookie strings.
 */
public final class UrlUtils {

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*:.*", Pattern.DOTALL);

    private UrlUtils() {
    }

    /** True if the text starts with a scheme such as "http:" or "baiduboxapp:". */
    public static boolean hasScheme(String url) {
        return url != null && SCHEME.matcher(url).matches();
    }

    /**
     * The URL in a form that compares equal for the same page: trimmed, scheme and host in lower
     * case, without a trailing "/" or fragment. Null or empty gives it back as it is.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url.trim();
        int hash = result.indexOf('#');
        if (hash >= 0) {
            result = result.substring(0, hash);
        }
        int schemeEnd = result.indexOf("://");
        if (schemeEnd > 0) {
            int hostEnd = result.indexOf('/', schemeEnd + 3);
            int queryStart = result.indexOf('?', schemeEnd + 3);
            if (queryStart >= 0 && (hostEnd < 0 || queryStart < hostEnd)) {
                hostEnd = queryStart;
            }
            if (hostEnd < 0) {
                hostEnd = result.length();
            }
            result = result.substring(0, hostEnd).toLowerCase(Locale.US) + result.substring(hostEnd);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Adds a parameter before the fragment, its value as given (callers encode it); null or
     * empty URL or name leave the URL as it is.
     */
    public static String addParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        String sep = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + sep + name + "=" + (value == null ? "" : value) + fragment;
    }

    /** Adds each of the parameters, in the map's order. */
    public static String addParam(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, String> e : params.entrySet()) {
            result = addParam(result, e.getKey(), e.getValue());
        }
        return result;
    }

    /** The value of a query parameter as the URL holds it (still encoded), or null when the URL lacks it. */
    public static String getUrlField(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        int hash = url.indexOf('#', q);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        return getUrlField(query, key, "&", "=");
    }

    /**
     * The value of a field in a text of pairs: pairs are split by pairSeparator, a name from
     * its value by valueSeparator. Null when the field is missing.
     */
    public static String getUrlField(String text, String field, String pairSeparator, String valueSeparator) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(field)) {
            return null;
        }
        for (String pair : text.split(Pattern.quote(pairSeparator))) {
            int i = pair.indexOf(valueSeparator);
            String name = i < 0 ? pair : pair.substring(0, i);
            if (name.trim().equals(field)) {
                return i < 0 ? "" : pair.substring(i + valueSeparator.length());
            }
        }
        return null;
    }

    /** Removes the named query parameters. */
    public static String deleteParam(String url, Set<String> names) {
        if (TextUtils.isEmpty(url) || names == null || names.isEmpty()) {
            return url;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        int hash = url.indexOf('#', q);
        String fragment = hash < 0 ? "" : url.substring(hash);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (pair.length() > 0 && !names.contains(name)) {
                if (kept.length() > 0) {
                    kept.append('&');
                }
                kept.append(pair);
            }
        }
        return url.substring(0, q) + (kept.length() > 0 ? "?" + kept : "") + fragment;
    }

    /** The URL without its query (the fragment stays). */
    public static String delAllParamsFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        int hash = url.indexOf('#', q);
        return url.substring(0, q) + (hash < 0 ? "" : url.substring(hash));
    }

    /**
     * A Set-Cookie value: "key=value;path=...;expires=..." with the expiry the given number of
     * milliseconds from now (no expiry for 0 or less, no path for an empty one).
     */
    public static String getCookieStr(String key, String value, String path, long expiresMillis) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append('=').append(value == null ? "" : value);
        if (!TextUtils.isEmpty(path)) {
            sb.append(";path=").append(path);
        }
        if (expiresMillis > 0) {
            SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            sb.append(";expires=").append(fmt.format(new Date(System.currentTimeMillis() + expiresMillis)));
        }
        return sb.toString();
    }
}
