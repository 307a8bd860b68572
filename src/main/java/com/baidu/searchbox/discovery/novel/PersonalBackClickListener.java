/*
 * Back button handler for the personal activity. It steps back through the web view's history when
 * it can, and otherwise finishes the activity.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class PersonalBackClickListener implements View.OnClickListener {
    final DiscoveryNovelPersonalActivity activity;

    PersonalBackClickListener(DiscoveryNovelPersonalActivity that) {
        this.activity = that;
    }

    @Override
    public void onClick(View view) {
        // The destroyed check comes before canGoBack, so history is never queried on a destroyed
        // web view.
        if (activity.mWebView != null && !activity.mWebView.getWebViewExt().isDestroyedExt() && activity.mWebView.canGoBack()) {
            activity.mWebView.goBack();
        } else {
            activity.finish();
        }
    }
}
