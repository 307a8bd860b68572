/*
 * Passes SDK login events on to BoxLoginActivity. onStart shows the loading view and hides the
 * keyboard, and onFinish hides the loading view. Each outcome in between triggers one activity
 * action: success builds a login record and logs a statistic, captcha and proxy steps are handed
 * to the activity, and failure shows the SDK's message.
 */
package com.baidu.android.app.account;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.sapi2.callback.LoginCallback;
import com.baidu.sapi2.dto.LoginDTO;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.result.SapiResult;

class BoxLoginCallback extends LoginCallback {
    final BoxLoginActivity activity;
    /**
     * Login type this callback serves; it is used only to tell startCaptchaVerify which type needs
     * a captcha.
     */
    final LoginDTO.LoginType type;

    BoxLoginCallback(BoxLoginActivity boxLoginActivity, LoginDTO.LoginType loginType) {
        this.activity = boxLoginActivity;
        this.type = loginType;
    }

    @Override
    public void onCaptchaRequired(SapiResult result) {
        handleCaptchaRequired((LoginResult) result);
    }

    @Override
    public void onFailure(ISapiResult result) {
        // The cast needs the SDK to pass a LoginResult here; a null passes the cast and is handled
        // in handleLoginFailure.
        handleLoginFailure((LoginResult) result);
    }

    @Override
    public void onSuccess(ISapiResult result) {
        handleLoginSuccess((LoginResult) result);
    }

    @Override
    public void onStart() {
        this.activity.showLoadingView(R.string.sbaccount_login_loading);
        this.activity.hideKeyboard();
    }

    @Override
    public void onFinish() {
        this.activity.hideLoadingView();
    }

    public void handleLoginSuccess(LoginResult result) {
        LoginRecord.LoginRecordBuilder builder = new LoginRecord.LoginRecordBuilder();
        // Mode and account come from the activity's current fields, not from the result.
        builder.setLoginType(this.activity.mLoginMode);
        builder.setAccount(this.activity.nameEditText.getText());
        this.activity.onLoginSuccess(builder, "denglu");
        StatisticsHelper.onEvent(this.activity.getApplicationContext(), "016617");
    }

    public void handleCaptchaRequired(LoginResult result) {
        this.activity.startCaptchaVerify(this.type, 1);
    }

    @Override
    public void onLoginTypeConflict(LoginResult result) {
        this.activity.showUserNameHintDialog();
    }

    @Override
    public void onProxyActionRequired(LoginResult result) {
        if (result != null) {
            this.activity.startLoginProxy(result.action.actionTitle, result.action.actionUrl);
        } else {
            // With no result there is no action URL to open, so a generic failure toast is shown;
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, R.string.login_fail_text, 0).show();
        }
    }

    public void handleLoginFailure(LoginResult result) {
        // A null result shows nothing; code 12 also calls onSecretLoginFailed after the toast.
        if (result != null) {
            Toast.makeText(this.activity, result.getResultMsg(), 0).show();
            if (result.getResultCode() == 12) {
                this.activity.onSecretLoginFailed();
            }
        }
    }
}
