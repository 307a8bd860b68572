/*
 * Closes ForgetPwdActivity as soon as the SAPI web view reports that its flow has finished.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.SapiWebView;

class ForgetPwdFinishCallback implements SapiWebView.OnFinishCallback {
    final ForgetPwdActivity activity;

    ForgetPwdFinishCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
