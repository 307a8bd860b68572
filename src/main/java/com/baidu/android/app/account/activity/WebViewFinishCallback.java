/*
 * Closes the external web view activity when the account web view reports its flow has finished,
 * without setting a result.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

/**
 * WebView onFinish callback — closes the activity.
 */
class WebViewFinishCallback implements SapiWebView.OnFinishCallback {

    final LoadExternalWebViewActivity activity;

    WebViewFinishCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
