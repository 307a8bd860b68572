/*
 * Tracks one single sign-on confirmation request for the web SSO activity. onStart sets
 * ssoConfirmed and shows a loading view, and onFinish clears the flag and hides that view. On
 * success the activity is finished if finishOnSuccess is set; on failure the result message is
 * shown as a toast. The generic ISapiResult overrides cast to SSOConfirmResult and delegate to the
 * typed handlers.
 */
package com.baidu.android.app.account.activity;

import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.SSOConfirmCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.SSOConfirmResult;
import com.baidu.searchbox.R;

class AccountWebSSOConfirmCallback extends SSOConfirmCallback {

    final AccountWebSSOLoginActivity activity;
    /**
     * Fixed at construction; when false, a successful confirmation leaves the activity open.
     */
    final boolean finishOnSuccess;

    AccountWebSSOConfirmCallback(AccountWebSSOLoginActivity activity, boolean finishOnSuccess) {
        this.activity = activity;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onFailure(ISapiResult iSapiResult) {
        onFailureResult((SSOConfirmResult) iSapiResult);
    }

    @Override
    public void onSuccess(ISapiResult iSapiResult) {
        onSuccessResult((SSOConfirmResult) iSapiResult);
    }

    public void onSuccessResult(SSOConfirmResult result) {
        if (AccountWebSSOLoginActivity.DEBUG) {
            Log.i("accountwebSSOLoginActivity", "wapSSOConfirm onSuccess");
        }
        if (finishOnSuccess) {
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        if (AccountWebSSOLoginActivity.DEBUG) {
            Log.i("accountwebSSOLoginActivity", "wapSSOConfirm onStart");
        }
        // The flag stays true from onStart until onFinish, marking a confirmation as in progress.
        activity.ssoConfirmed = true;
        activity.showLoadingView(R.string.account_web_sso_loading);
    }

    @Override
    public void onFinish() {
        if (AccountWebSSOLoginActivity.DEBUG) {
            Log.i("accountwebSSOLoginActivity", "wapSSOConfirm onFinish");
        }
        activity.ssoConfirmed = false;
        activity.hideLoadingView();
    }

    public void onFailureResult(SSOConfirmResult result) {
        if (AccountWebSSOLoginActivity.DEBUG) {
            Log.i("accountwebSSOLoginActivity", "wapSSOConfirm onFailure");
        }
        if (result != null) {
            // A null result shows no toast; otherwise the toast uses the application context.
            Toast.makeText(activity.getApplicationContext(), result.getResultMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
