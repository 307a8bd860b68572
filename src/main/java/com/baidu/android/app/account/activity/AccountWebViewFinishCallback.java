/*
 * Finishes the web view activity when its web view reports that the flow is done.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class AccountWebViewFinishCallback implements SapiWebView.OnFinishCallback {

    final AccountWebViewActivity activity;

    AccountWebViewFinishCallback(AccountWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
