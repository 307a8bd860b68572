package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

/**
 * Title-change callback — propagates the new WebView page title to the
 * activity's action bar title.
 */
class WebViewTitleChangeCallback implements SapiWebView.WebViewTitleCallback {

    final LoadExternalWebViewActivity activity;

    WebViewTitleChangeCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    @Override
    public void onTitleChange(String title) {
        // Every title the WebView reports replaces the action bar title, passed through unchanged.
        activity.setActionBarTitle(title);
    }
}
