package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.sapi2.callback.GetRegCodeCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.GetRegCodeResult;
import com.baidu.searchbox.R;

/**
 * Callback for the registration code request.
 */
class RegCodeCallback extends GetRegCodeCallback {

    final QuicklyRegisterActivity registerActivity;

    final String phoneNumber;

    RegCodeCallback(QuicklyRegisterActivity spec, String phone) {
        registerActivity = spec;
        phoneNumber = phone;
    }

    @Override
    public void onFailure(ISapiResult iSapiResult) {
        // The casts assume GetRegCodeResult. Another result type throws ClassCastException.
        handleFailure((GetRegCodeResult) iSapiResult);
    }

    @Override
    public void onSuccess(ISapiResult iSapiResult) {
        handleSuccess((GetRegCodeResult) iSapiResult);
    }

    /**
     * Request the registration verification code successfully
     *
     * @param result request registration verification code result
     */
    public void handleSuccess(GetRegCodeResult result) {
        // The server message is shown before moving on to code verification.
        Toast.makeText(registerActivity, result.getResultMsg(), Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(registerActivity, SmscodeVerifyActivity.class);
        // These extras tell SmscodeVerifyActivity which phone to verify. "fromRegister" must match
        // the mType string checked by the verify and resend listeners.
        intent.putExtra("mUserPhone", phoneNumber);
        intent.putExtra("fromWhich", "fromRegister");
        // Request code 3000 lets this activity pick up the verification outcome.
        registerActivity.startActivityForResult(intent, 3000);
    }

    /**
     * The phone number already exists
     */
    @Override
    public void onPhoneNumberExist(GetRegCodeResult result) {
        // An already-registered number shows the exit dialog instead of continuing to
        // verification.
        registerActivity.showExitDialog();
    }

    /**
     * Request the registration verification code failure
     *
     * @param result Request for the registration of the authentication code failure code
     */
    public void handleFailure(GetRegCodeResult result) {
        Toast.makeText(registerActivity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Show Loading Indicator
     */
    @Override
    public void onStart() {
        registerActivity.showLoadingView(R.string.login_activity_register_loading);
    }

    /**
     * Hide Loading Indicator
     */
    @Override
    public void onFinish() {
        registerActivity.hideLoadingView();
    }
}
