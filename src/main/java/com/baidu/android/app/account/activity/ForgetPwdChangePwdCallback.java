/*
 * Runs once the password change in the forget-password web flow succeeds: it shows a confirmation
 * toast, then closes ForgetPwdActivity.
 */
package com.baidu.android.app.account.activity;

import android.widget.Toast;

import com.baidu.sapi2.SapiWebView;
import com.baidu.searchbox.R;

class ForgetPwdChangePwdCallback implements SapiWebView.ChangePwdCallback {
    final ForgetPwdActivity activity;

    ForgetPwdChangePwdCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity, R.string.forget_pwd_hint, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
