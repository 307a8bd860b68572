/*
 * Closes the quick-share login activity when the account web view reports its flow has finished,
 * leaving the result unset.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class QuickShareFinishCallback implements SapiWebView.OnFinishCallback {

    final QuickShareLoginActivity quickShareActivity;

    QuickShareFinishCallback(QuickShareLoginActivity spec) {
        quickShareActivity = spec;
    }

    @Override
    public void onFinish() {
        quickShareActivity.finish();
    }
}
