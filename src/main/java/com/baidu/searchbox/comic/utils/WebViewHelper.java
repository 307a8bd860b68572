/*
 * Attaches a do-nothing explore listener to a web view; a null view is ignored.
 */
package com.baidu.searchbox.comic.utils;

import com.baidu.searchbox.lightbrowser.LightBrowserWebView;

public class WebViewHelper {
    public static void bindEventListener(LightBrowserWebView webView) {
        if (webView != null) {
            webView.setEventListener(new EmptyExploreListener());
        }
    }
}
