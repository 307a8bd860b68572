/*
 * Static helpers that recognize app scheme URIs and read a version number from their host. They
 * also split a URI into the segment array and parameter map that SchemeRequest keeps.
 */
package com.baidu.searchbox.scheme.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class SchemeUris {

    public static boolean isSchemeUriString(String uriString) {
        Uri uri = null;
        if (!TextUtils.isEmpty(uriString)) {
            uri = Uri.parse(uriString);
        }
        return isSchemeUri(uri);
    }

    public static boolean isSchemeUri(Uri uri) {
        boolean result = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            result = TextUtils.equals("baiduboxapp", scheme)
                    && !TextUtils.isEmpty(host)
                    && host.toLowerCase().startsWith("v");
        }
        return result;
    }

    public static int getVersion(Uri uri) {
        int result = -1;
        if (uri != null) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                host = host.toLowerCase();
                if (host.startsWith("v")) {
                    try {
                        // Host "v12" gives 12; "v" or "vx" fail parsing and leave -1, as do hosts
                        // not starting with v and a null URI.
                        result = Integer.parseInt(host.substring(1));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static String[] getPathSegmentArray(Uri uri) {
        String [] result = null;
        if (uri != null) {
            List<String> list = uri.getPathSegments();
            // Yields null, not an empty array, when the path has no segments.
            if ( list != null && list.size() > 0) {
                result = list.toArray(new String[0]);
            }
        }
        return result;
    }

    public static HashMap<String, String> getQueryParams(Uri uri) {
        // Always returns a map, empty for a null URI; for a repeated key getQueryParameter keeps
        // only the first value.
        HashMap<String, String> params = new HashMap<String, String>();
        if (uri != null) {
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null) {
                for (String key : keys) {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }
        return params;
    }
}
