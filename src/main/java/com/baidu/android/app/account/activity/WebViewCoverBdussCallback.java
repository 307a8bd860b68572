package com.baidu.android.app.account.activity;

import android.text.TextUtils;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;

/**
 * WebView cover-BDUSS callback — replaces the BDUSS in the WebView with
 * the BDUSS of the current logged-in session when they differ.
 */
class WebViewCoverBdussCallback implements SapiWebView.CoverWebBdussCallback {

    final LoadExternalWebViewActivity activity;

    WebViewCoverBdussCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    @Override
    public void onCoverBduss(String bduss, SapiWebView.CoverWebBdussResult result) {
        SapiAccount session = SapiAccountManager.getInstance().getSession();

        // The web BDUSS is overwritten only when a session exists, the page sent a non-empty
        // BDUSS, and the two differ. Otherwise result is left untouched.
        if (session != null && !TextUtils.isEmpty(bduss)
                && !bduss.equals(session.bduss)) {
            result.setWebBduss(session.bduss);
        }
    }
}
