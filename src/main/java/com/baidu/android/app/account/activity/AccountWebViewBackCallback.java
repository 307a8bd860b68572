/*
 * Forwards the web view's back event to the activity's own goBack method.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class AccountWebViewBackCallback implements SapiWebView.OnBackCallback {

    final AccountWebViewActivity activity;

    AccountWebViewBackCallback(AccountWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.goBack();
    }
}
