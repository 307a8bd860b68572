/*
 * Handles a SAPI login attempt started from ImageCodeVerifyActivity and turns each outcome into a
 * result code for the activity's caller. onStart and onFinish show and hide the loading view
 * around the request. Success returns RESULT_OK, a login-type conflict returns 200, and a required
 * proxy action returns 100 with the action title and URL as extras. Other failures return 300,
 * except code 10, which keeps the screen open for another captcha attempt. The overrides delegate
 * success, captcha and failure handling to the three public handle methods.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.LoginCallback;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.searchbox.R;

class ImageCodeLoginCallback extends LoginCallback {
    final ImageCodeVerifyActivity activity;

    ImageCodeLoginCallback(ImageCodeVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaRequired(LoginResult result) {
        handleCaptchaRequired(result);
    }

    @Override
    public void onFailure(LoginResult result) {
        handleLoginFailure(result);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginSuccess(loginResult);
    }

    @Override
    public void onStart() {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "login onStart");
        }

        activity.showLoadingView(R.string.sbaccount_login_loading);
    }

    @Override
    public void onFinish() {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "login onFinish");
        }

        activity.hideLoadingView();
    }

    @Override
    public void onLoginTypeConflict(LoginResult loginResult) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "login onLoginTypeConflict result:" + loginResult);
        }

        activity.setResult(200);
        activity.finish();
    }

    @Override
    public void onProxyActionRequired(LoginResult loginResult) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "login onProxyActionRequired result:" + loginResult);
        }

        // The action title and URL travel back inside the result intent, so the activity's caller
        // can act on them after this screen closes.
        Intent i = new Intent();
        i.putExtra("login_protected_title", loginResult.action.actionTitle);
        i.putExtra("login_protected_url", loginResult.action.actionUrl);
        activity.setResult(100, i);
        activity.finish();
    }

    public void handleLoginSuccess(LoginResult loginResult) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "login onSuccess result:" + loginResult);
        }

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void handleCaptchaRequired(LoginResult loginResult) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "login onCaptchaRequired result:" + loginResult);
        }
    }

    public void handleLoginFailure(LoginResult result) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "login onFailure result:" + result);
        }

        // Code 10 is handled in place with a new captcha, cleared input and no result set. Any
        // other failure sets 300 before finishing, and a null result finishes with that code but
        // no toast.
        if (result != null && result.getResultCode() == 10) {
            Toast.makeText(activity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
            activity.refreshCaptcha();
            activity.imageCodeInput.setText(null);
        } else {
            activity.setResult(300);
            if (result != null) {
                Toast.makeText(activity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
            }
            activity.finish();
        }
    }
}
