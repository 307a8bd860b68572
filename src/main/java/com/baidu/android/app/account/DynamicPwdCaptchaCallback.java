package com.baidu.android.app.account;

import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;

/**
 * Relays every stage of the dynamic password request to the listener; with no listener, all events
 * are dropped.
 */
class DynamicPwdCaptchaCallback extends GetDynamicPwdCallback {
    final BoxSapiAccountManager.OnGetDynamicPwdNeedCaptchaListener val$listener;
    final BoxSapiAccountManager this$0;

    DynamicPwdCaptchaCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnGetDynamicPwdNeedCaptchaListener onGetDynamicPwdNeedCaptchaListener) {
        this.this$0 = boxSapiAccountManager;
        this.val$listener = onGetDynamicPwdNeedCaptchaListener;
    }

    @Override
    public void onStart() {
        if (this.val$listener != null) {
            this.val$listener.onStart();
        }
    }

    @Override
    public void onSuccess(GetDynamicPwdResult result) {
        if (this.val$listener != null) {
            this.val$listener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(GetDynamicPwdResult result) {
        if (this.val$listener != null) {
            this.val$listener.onFailure(result);
        }
    }

    @Override
    public void onFinish() {
        if (this.val$listener != null) {
            this.val$listener.onFinish();
        }
    }

    @Override
    public void onCaptchaRequired(GetDynamicPwdResult result) {
        // The captcha-required result is passed on unchanged.
        if (this.val$listener != null) {
            this.val$listener.onCaptchaRequired(result);
        }
    }
}
