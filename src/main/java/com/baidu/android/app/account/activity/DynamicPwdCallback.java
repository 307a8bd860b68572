/*
 * Reacts to the result of a dynamic-password request made from ImageCodeVerifyActivity. On
 * success, the activity's mode picks the next step: mode 2 moves on, mode 3 closes the screen, and
 * any other mode does nothing. On failure, the server message is shown. Result code 10 also
 * reloads the captcha image and clears the typed code so the user can retry. The start, finish and
 * captcha-required hooks only write debug logs.
 */
package com.baidu.android.app.account.activity;

import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;

class DynamicPwdCallback extends GetDynamicPwdCallback {
    final ImageCodeVerifyActivity activity;

    DynamicPwdCallback(ImageCodeVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetDynamicPwdResult getDynamicPwdResult) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getDynamicPwd onSuccess result:" + getDynamicPwdResult);
        }

        if (activity.mode == 2) {
            activity.proceedToNextStep();
        } else if (activity.mode == 3) {
            activity.finish();
        }
    }


    @Override
    public void onFailure(GetDynamicPwdResult result) {

        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getDynamicPwd onFailure result:" + result);
        }

        // Code 10 keeps the screen usable with a fresh captcha and empty input. Every other
        // failure only shows its message, and a null result shows nothing.
        if (result != null && result.getResultCode() == 10) {
            Toast.makeText(activity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
            activity.refreshCaptcha();
            activity.imageCodeInput.setText(null);
        } else {
            if (result != null) {
                Toast.makeText(activity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onStart() {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getDynamicPwd onStart ");
        }
    }

    @Override
    public void onFinish() {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getDynamicPwd onFinish ");
        }
    }

    @Override
    public void onCaptchaRequired(GetDynamicPwdResult getDynamicPwdResult) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getDynamicPwd onFinish ");
        }
    }
}
