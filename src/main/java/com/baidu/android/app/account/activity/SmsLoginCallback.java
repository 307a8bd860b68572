/*
 * Handles the SMS code login request sent from the verification screen: start and finish show and
 * hide the loading view, success records a statistics event and closes the screen with RESULT_OK,
 * and failure toasts the server message.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.DynamicPwdLoginResult;
import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;

/**
 * Dynamic password (SMS code) login callback
 */
class SmsLoginCallback extends DynamicPwdLoginCallback {

    /**
     * Listener that created this callback; each step reaches the verification activity through its
     * verifyActivity field.
     */
    final SmscodeVerifyClickListener clickListener;

    SmsLoginCallback(SmscodeVerifyClickListener spec) {
        clickListener = spec;
    }

    /**
     * Success arrives as ISapiResult and is cast, while failure comes through the typed onFailure
     * overload of the base callback.
     */
    @Override
    public void onSuccess(ISapiResult iSapiResult) {
        handleSuccess((DynamicPwdLoginResult) iSapiResult);
    }

    /**
     * Login succeeded
     *
     * @param result login results
     */
    public void handleSuccess(DynamicPwdLoginResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "dynamicPwdLogin onSuccess result:" + result);
        }
        StatisticsHelper.onEvent(clickListener.verifyActivity.getApplicationContext(), "016620");
        // RESULT_OK reaches the activity that started the verification screen for a result.
        clickListener.verifyActivity.setResult(Activity.RESULT_OK);
        clickListener.verifyActivity.finish();
    }

    /**
     * Login failed
     *
     * @param result failed results
     */
    @Override
    public void onFailure(DynamicPwdLoginResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "dynamicPwdLogin onFailure result:" + result);
        }

        // The screen stays open on failure so another code can be entered; a null result skips the
        // toast.
        if (result != null) {
            Toast.makeText(clickListener.verifyActivity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show Loading icon
     */
    @Override
    public void onStart() {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "dynamicPwdLogin onStart");
        }
        clickListener.verifyActivity.showLoadingView(R.string.sbaccount_smscode_verify);
    }

    /**
     * Hide Loading
     */
    @Override
    public void onFinish() {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "dynamicPwdLogin onFinish");
        }
        clickListener.verifyActivity.hideLoadingView();
    }
}
