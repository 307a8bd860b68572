/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.feature.preload;

import com.baidu.webkit.sdk.BWebView;

/** Told when a page names the url of its next page, which can then be loaded ahead. */
public interface PreloadCallback {

    void onPreloadUrlFound(BWebView view, String url);
}
