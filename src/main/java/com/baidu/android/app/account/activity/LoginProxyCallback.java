package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.searchbox.R;

/**
 * Login callback for the login proxy activity: shows loading while
 * running and closes the activity when done.
 */
class LoginProxyCallback implements SapiCallback {

    final LoginProxyActivity loginActivity;

    LoginProxyCallback(LoginProxyActivity spec) {
        loginActivity = spec;
    }

    @Override
    public void onFailure(ISapiResult iSapiResult) {
        // The casts assume the SDK passes LoginResult. Another result type throws
        // ClassCastException.
        handleFailure((LoginResult) iSapiResult);
    }

    @Override
    public void onSuccess(ISapiResult iSapiResult) {
        handleSuccess((LoginResult) iSapiResult);
    }

    @Override
    public void onStart() {
        // This is paired with hideLoadingView in onFinish, so the loading view brackets the whole
        // request.
        loginActivity.showLoadingView(R.string.sbaccount_login_loading);
    }

    @Override
    public void onFinish() {
        loginActivity.hideLoadingView();
    }

    /**
     * Login success callback.
     *
     * @param result login result
     */
    public void handleSuccess(LoginResult result) {
        if (LoginProxyActivity.DEBUG) {
            Log.i("LoginProxyActivity", "OnSuccess result code:" +
                    result.getResultCode() + "msg:" +
                    result.getResultMsg());
        }
        // RESULT_OK is set before finish so the caller receives it.
        loginActivity.setResult(Activity.RESULT_OK);
        loginActivity.finish();
    }

    /**
     * Handles a login failure — logs the code, shows the message and closes.
     *
     * @param result login result
     */
    public void handleFailure(LoginResult result) {
        if (LoginProxyActivity.DEBUG) {
            Log.i("LoginProxyActivity", "onFailure result code:" +
                    result.getResultCode() + "msg:" +
                    result.getResultMsg());
        }

        // Failure shows the server message and then closes without setting a result. The caller
        // therefore sees RESULT_CANCELED unless something else set a result.
        Toast.makeText(loginActivity, result.getResultMsg(), Toast.LENGTH_SHORT).show();
        loginActivity.finish();
    }
}
