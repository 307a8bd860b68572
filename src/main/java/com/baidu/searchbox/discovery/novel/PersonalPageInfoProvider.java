/*
 * Log context for the personal activity. It reports a fixed host label and the URL of the
 * activity's web view, or null when that view is absent.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.common.log.CommonLogBuilder;

class PersonalPageInfoProvider extends CommonLogBuilder.LogContextOwner {
    final DiscoveryNovelPersonalActivity activity;

    PersonalPageInfoProvider(DiscoveryNovelPersonalActivity that) {
        this.activity = that;
    }

    @Override
    public String getHost() {
        return "DiscoveryNovelPersonalActivity";
    }

    @Override
    public String getUrl() {
        BdSailorWebView webView = activity.mWebView;
        return webView != null ? webView.getUrl() : null;
    }
}
