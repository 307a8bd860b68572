/*
 * Passes the bind-phone web view's back event to the activity's goBack.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class BindPhoneBackCallback implements SapiWebView.OnBackCallback {

    final BindPhoneActivity activity;

    BindPhoneBackCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.goBack();
    }
}
