/*
 * Handles the outcome of an SMS dynamic-password login. Start, failure and finish go to the
 * listener as they are. Success first records a native SMS login with the account sync singleton,
 * then tells the listener, which gets no result object.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.DynamicPwdLoginResult;

class DynamicSmsLoginCallback extends DynamicPwdLoginCallback {
    final BoxSapiAccountManager.OnDynamicSmsLoginListener listener;
    final BoxSapiAccountManager manager;

    DynamicSmsLoginCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnDynamicSmsLoginListener onDynamicSmsLoginListener) {
        this.manager = boxSapiAccountManager;
        this.listener = onDynamicSmsLoginListener;
    }

    @Override
    public void onStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onSuccess(ISapiResult iSapiResult) {
        handleLoginSuccess((DynamicPwdLoginResult) iSapiResult);
    }

    @Override
    public void onFailure(DynamicPwdLoginResult failureResult) {
        if (this.listener != null) {
            this.listener.onFailure(failureResult);
        }
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    public void handleLoginSuccess(DynamicPwdLoginResult result) {
        // The sync step sits inside the null check, so without a listener a successful login is
        // not passed to loginSync.
        if (this.listener != null) {
            BoxSapiAccountSync.getInstance(this.manager.mContext).loginSync(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "sms_nalogin"));
            this.listener.onSuccess();
        }
    }
}
