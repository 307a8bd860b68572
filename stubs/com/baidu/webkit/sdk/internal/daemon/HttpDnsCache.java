/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the kernel daemon and its servers are not part of this app.
 */
package com.baidu.webkit.sdk.internal.daemon;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Host to address answers from the kernel's HTTP DNS server; there is no such server here. */
public class HttpDnsCache {
    private static final Map<String, String> sEntries = new HashMap<String, String>();

    public static void tryToUpdataHttpDnsCache(Context context) {
    }

    private static String host(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static synchronized boolean hasEntry(String url) {
        return sEntries.containsKey(host(url));
    }

    public static synchronized String getEntry(String url) {
        return sEntries.get(host(url));
    }

    public static synchronized void removeEntry(String url) {
        sEntries.remove(host(url));
    }
}
