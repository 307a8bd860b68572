package com.baidu.android.app.account;

import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.DynamicPwdLoginResult;

/**
 * Relays the SMS login outcome to the listener; with no listener, every event is dropped.
 */
class DynamicSmsLoginCallback extends DynamicPwdLoginCallback {
    final BoxSapiAccountManager.OnDynamicSmsLoginListener val$listener;
    final BoxSapiAccountManager this$0;

    DynamicSmsLoginCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnDynamicSmsLoginListener onDynamicSmsLoginListener) {
        this.this$0 = boxSapiAccountManager;
        this.val$listener = onDynamicSmsLoginListener;
    }

    @Override
    public void onStart() {
        if (this.val$listener != null) {
            this.val$listener.onStart();
        }
    }

    @Override
    public void onSuccess(ISapiResult iSapiResult) {
        // The success result is cast to DynamicPwdLoginResult but is not passed on to the
        // listener.
        handleLoginSuccess((DynamicPwdLoginResult) iSapiResult);
    }

    @Override
    public void onFailure(DynamicPwdLoginResult failureResult) {
        if (this.val$listener != null) {
            this.val$listener.onFailure(failureResult);
        }
    }

    @Override
    public void onFinish() {
        if (this.val$listener != null) {
            this.val$listener.onFinish();
        }
    }

    public void handleLoginSuccess(DynamicPwdLoginResult result) {
        if (this.val$listener != null) {
            // The login sync runs only when a listener is present, and before that listener hears
            // of success.
            BoxSapiAccountSync.getInstance(this.this$0.mContext).loginSync(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "sms_nalogin"));
            this.val$listener.onSuccess();
        }
    }
}
