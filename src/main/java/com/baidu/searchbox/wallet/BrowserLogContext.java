/*
 * Supplies the common log builder with a fixed host name and the current page URL of a
 * WalletBrowserActivity.
 */
package com.baidu.searchbox.wallet;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.common.log.CommonLogBuilder;

class BrowserLogContext extends CommonLogBuilder.LogContextOwner {
    
    final WalletBrowserActivity activity;
    BrowserLogContext(WalletBrowserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public String getHost() {
        return "WalletBrowserActivity";
    }

    @Override
    public String getUrl() {
        // mWebView is assigned only during the activity's wallet JS setup, so before that, or when
        // no web view exists, the URL is null.
        BdSailorWebView webView = activity.mWebView;
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }
}
