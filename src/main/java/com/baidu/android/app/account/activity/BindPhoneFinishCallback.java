/*
 * When the bind-phone flow reports it is done, sets RESULT_OK before finishing so that the result
 * reaches the caller.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;

import com.baidu.sapi2.SapiWebView;

class BindPhoneFinishCallback implements SapiWebView.OnFinishCallback {

    final BindPhoneActivity activity;

    BindPhoneFinishCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
