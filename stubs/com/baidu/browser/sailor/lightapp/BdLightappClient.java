/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.lightapp;

import com.baidu.browser.sailor.BdSailorWebView;

/**
 * What the light-app clients share: the web view whose page called them, where the answers to
 * the page's calls are run as JavaScript.
 */
public abstract class BdLightappClient {

    private BdSailorWebView mWebView;

    /** Called by the kernel when the client is set on a web view. */
    public void attachWebView(BdSailorWebView webView) {
        mWebView = webView;
    }

    public BdSailorWebView getWebView() {
        return mWebView;
    }

    /** The url of the page that the client serves, or null before it is set on a web view. */
    public String getCurrentUrl() {
        return mWebView != null ? mWebView.getUrl() : null;
    }

    /** Runs the script in the page; dropped when the client is on no web view. */
    public void executeJs(String script) {
        if (mWebView != null && !mWebView.isDestroyed()) {
            mWebView.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
        }
    }
}
