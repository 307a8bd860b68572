/*
 * Back handler for the account center screen. While the web view has history it steps back one
 * page, and once none is left it finishes the activity.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class AccountCenterBackCallback implements SapiWebView.OnNewBackCallback {

    final AccountCenterActivity activity;

    AccountCenterBackCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBack() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
        // Returns false on both paths; what the caller does with that value is decided outside
        // this class.
        return false;
    }
}
