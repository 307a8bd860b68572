/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.webkit;

import com.baidu.webkit.sdk.BWebView;

/** The page being shown in a kernel view, and the view it is shown in. */
public class PageSession {

    private final BWebView mWebView;

    public PageSession(BWebView webView) {
        mWebView = webView;
    }

    public BWebView getWebView() {
        return mWebView;
    }
}
