/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the kernel daemon and its servers are not part of this app.
 */
package com.baidu.webkit.sdk.internal.daemon;

import com.baidu.webkit.sdk.BWebView;

/** Asks the kernel's URL security server about a page; there is no such server here. */
public class UrlSecurityCheckTask {
    public static void tryCheckUrlSecurityAsync(BWebView view, String url, String referer) {
    }
}
