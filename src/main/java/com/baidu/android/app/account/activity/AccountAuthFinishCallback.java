/*
 * Closes the auth widget activity when the account web view reports that its flow has finished.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

/**
 * onFinish() callback – closes the activity.
 */
class AccountAuthFinishCallback implements SapiWebView.OnFinishCallback {

    final AccountAuthWidgetActivity authActivity;

    AccountAuthFinishCallback(AccountAuthWidgetActivity spec) {
        authActivity = spec;
    }

    @Override
    public void onFinish() {
        // No result code is set before closing.
        authActivity.finish();
    }
}
