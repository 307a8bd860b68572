package com.baidu.android.app.account;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.android.app.account.activity.SmscodeVerifyActivity;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.searchbox.R;

/**
 * Asks for the SMS login code from the login page's SMS panel; once it is sent, the code screen
 * opens, and its result comes back to the login page as an SMS login.
 */
class SmsLoginCallback extends GetDynamicPwdCallback {
    /** The login page's request code for an SMS login. */
    static final int REQUEST_CODE_SMS_LOGIN = 1003;

    final BoxLoginActivity activity;
    final String phoneNum;

    SmsLoginCallback(BoxLoginActivity activity, String phoneNum) {
        this.activity = activity;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onStart() {
        activity.showLoadingView(R.string.sbaccount_login_loading);
    }

    @Override
    public void onFinish() {
        activity.hideLoadingView();
    }

    @Override
    public void onSuccess(GetDynamicPwdResult result) {
        Intent intent = new Intent(activity, SmscodeVerifyActivity.class);
        intent.putExtra("mUserPhone", phoneNum);
        intent.putExtra("fromWhich", "fromSmsLogin");
        activity.startActivityForResult(intent, REQUEST_CODE_SMS_LOGIN);
    }

    @Override
    public void onFailure(GetDynamicPwdResult result) {
        if (result != null) {
            Toast.makeText(activity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCaptchaRequired(GetDynamicPwdResult result) {
        activity.startCaptchaVerify(null, 2);
    }
}
