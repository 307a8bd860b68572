/*
 * Supplies the host and URL of the light browser web view to the common log builder. The host
 * comes from the held web view's mHost. The URL is read through a weak reference and falls back to
 * an empty string once that reference is cleared.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.common.log.CommonLogBuilder;

import java.lang.ref.WeakReference;

class WeakUrlInfo extends CommonLogBuilder.LogContextOwner {
    final LightBrowserWebView lightBrowserWebView;
    final WeakReference reference;

    WeakUrlInfo(LightBrowserWebView lightBrowserWebView, WeakReference reference) {
        this.lightBrowserWebView = lightBrowserWebView;
        this.reference = reference;
    }

    @Override
    public String getHost() {
        return lightBrowserWebView.mHost;
    }

    @Override
    public String getUrl() {
        // The reference is a raw type, so the result is cast to LightBrowserWebView.
        LightBrowserWebView webView = (LightBrowserWebView) reference.get();
        return webView != null ? webView.getUrl() : "";
    }
}
