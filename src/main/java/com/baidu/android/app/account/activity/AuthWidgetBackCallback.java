/*
 * Forwards the SAPI web view's back event to the owning AccountAuthWidgetActivity, which handles
 * it through its own goBack method.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class AuthWidgetBackCallback implements SapiWebView.OnBackCallback {
    final AccountAuthWidgetActivity activity;

    AuthWidgetBackCallback(AccountAuthWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.goBack();
    }
}
