/*
 * SSO confirmation callback in which every handler does nothing. A request run with it leaves the
 * loading view, the ssoConfirmed flag and any toast untouched, and never finishes the activity.
 * The ISapiResult overrides still cast to SSOConfirmResult, so any other result type would throw.
 */
package com.baidu.android.app.account.activity;

import com.baidu.sapi2.callback.SSOConfirmCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.SSOConfirmResult;

class AccountWebSSONoopConfirmCallback extends SSOConfirmCallback {

    final AccountWebSSOLoginActivity activity;

    AccountWebSSONoopConfirmCallback(AccountWebSSOLoginActivity activity) {
        this.activity = activity;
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
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    public void onFailureResult(SSOConfirmResult result) {
    }
}
