/*
 * When the account web view asks to switch accounts, the external web view activity starts its
 * login flow.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

/**
 * Switch-account callback — calls the activity's login() method.
 */
class WebViewSwitchAccountCallback extends SapiWebView.SwitchAccountCallback {

    final LoadExternalWebViewActivity activity;

    WebViewSwitchAccountCallback(LoadExternalWebViewActivity spec) {
        activity = spec;
    }

    @Override
    public void onAccountSwitch() {
        activity.login();
    }
}
