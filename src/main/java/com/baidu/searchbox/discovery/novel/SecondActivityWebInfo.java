/*
 * Supplies log context for DiscoveryNovelSecondActivity: a fixed host string, and the current url
 * of its web view, or null while the activity has no web view.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.common.log.CommonLogBuilder.LogContextOwner;

class SecondActivityWebInfo extends LogContextOwner {

    final DiscoveryNovelSecondActivity activity;

    SecondActivityWebInfo(DiscoveryNovelSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getHost() {
        return "DiscoveryNovelSecondActivity";
    }

    @Override
    public String getUrl() {
        BdSailorWebView webView = activity.mWebView;
        return (webView != null ? webView.getUrl() : null);
    }

}
