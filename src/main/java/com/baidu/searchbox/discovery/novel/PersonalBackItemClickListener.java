/*
 * Bottom bar item handler for the personal activity. Only the item with id 1 is handled: it steps
 * the container's web view back when the view is alive and has history.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;

class PersonalBackItemClickListener implements CommonToolItemClickListener {
    final DiscoveryNovelPersonalActivity activity;

    PersonalBackItemClickListener(DiscoveryNovelPersonalActivity that) {
        this.activity = that;
    }

    @Override
    public boolean onItemClick(View view, CommonToolItem item) {
        boolean consume = false;
        // Any other item id falls through and is reported as not consumed.
        if (1 == item.getItemId()) {
            if (activity.mWebViewContainer != null) {
                LightBrowserWebView webView = activity.mWebViewContainer.getWebView();
                if (webView != null) {
                    // Each guard above lets a missing container, a missing web view or a destroyed
                    // view fall through to the unconsumed result.
                    if (!webView.isDestroyedEx() && webView.canGoBack()) {
                        webView.goBack();
                        consume = true;
                    }
                }
            }
        }
        // true only after a goBack actually happened. Otherwise the click is reported as not
        // consumed.
        return consume;
    }
}
