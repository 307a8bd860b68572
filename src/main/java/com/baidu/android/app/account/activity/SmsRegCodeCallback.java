package com.baidu.android.app.account.activity;

import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.GetRegCodeCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.GetRegCodeResult;

/**
 * Callback for a registration-code request made from the resend listener. Its results reach the
 * user through the listener's verify activity.
 */
class SmsRegCodeCallback extends GetRegCodeCallback {
    final SmscodeResendClickListener holder;

    SmsRegCodeCallback(SmscodeResendClickListener listener) {
        this.holder = listener;
    }

    @Override
    public void onFailure(ISapiResult result) {
        // The cast assumes the SDK only hands this callback a GetRegCodeResult. Any other type
        // throws ClassCastException here.
        handleFailure((GetRegCodeResult) result);
    }

    @Override
    public void onSuccess(ISapiResult result) {
        handleSuccess((GetRegCodeResult) result);
    }

    public void handleSuccess(GetRegCodeResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getRegCode onSuccess result:" + result);
        }
        if (result != null) {
            // On success the server message is also shown as a short toast. A null result shows
            // nothing.
            Toast.makeText(this.holder.verifyActivity, result.getResultMsg(), 0).show();
        }
    }

    @Override
    public void onPhoneNumberExist(GetRegCodeResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getRegCode onPhoneNumberExist result:" + result);
        }
    }

    public void handleFailure(GetRegCodeResult result) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getRegCode onFailure result:" + result);
        }
        if (result != null) {
            Toast.makeText(this.holder.verifyActivity, result.getResultMsg(), 0).show();
        }
    }

    @Override
    public void onStart() {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getRegCode onStart ");
        }
    }

    @Override
    public void onFinish() {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "getRegCode onFinish ");
        }
    }
}
