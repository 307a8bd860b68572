/*
 * Finishes the account center activity when its web view reports that its flow is done.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class AccountCenterFinishCallback implements SapiWebView.OnFinishCallback {

    final AccountCenterActivity activity;

    AccountCenterFinishCallback(AccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
