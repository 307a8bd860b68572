/*
 * Receives the outcome of a dynamic password request started from the SMS code resend listener.
 * Success, start and finish only write debug logs. A failure shows the server's message as a short
 * toast on the verify activity, and a captcha demand hands control to that activity's image code
 * check.
 */
package com.baidu.android.app.account.activity;

import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;

class ResendDynamicPwdCallback extends GetDynamicPwdCallback {
    /**
     * Gives access to the verify activity through the resend listener that created this callback.
     */
    final SmscodeResendClickListener holder;

    ResendDynamicPwdCallback(SmscodeResendClickListener listener) {
        this.holder = listener;
    }

    @Override
    public void onSuccess(GetDynamicPwdResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getDynamicPwd onSuccess result:" + result);
        }
    }

    @Override
    public void onFailure(GetDynamicPwdResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getDynamicPwd onFailure result:" + result);
        }
        // A null result carries no message, so nothing is shown to the user.
        if (result != null) {
            Toast.makeText(this.holder.verifyActivity, result.getResultMsg(), 0).show();
        }
    }

    @Override
    public void onStart() {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getDynamicPwd onStart ");
        }
    }

    @Override
    public void onFinish() {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getDynamicPwd onFinish ");
        }
    }

    @Override
    public void onCaptchaRequired(GetDynamicPwdResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getDynamicPwd onFinish ");
        }
        // A captcha demand shows no toast; it opens the image code screen instead.
        this.holder.verifyActivity.openImageCodeVerify();
    }
}
