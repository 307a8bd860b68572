package com.baidu.android.app.account;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

/**
 * Relays each captcha request event to the listener; with no listener, all events are dropped.
 */
class CaptchaCallback implements SapiCallback<GetCaptchaResult> {
    final BoxSapiAccountManager.OnGetCaptchaListener val$listener;
    final BoxSapiAccountManager this$0;

    CaptchaCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnGetCaptchaListener onGetCaptchaListener) {
        this.this$0 = boxSapiAccountManager;
        this.val$listener = onGetCaptchaListener;
    }

    @Override
    public void onSuccess(GetCaptchaResult getCaptchaResult) {
        if (this.val$listener != null) {
            // The result object is passed through unchanged.
            this.val$listener.onSuccess(getCaptchaResult);
        }
    }

    @Override
    public void onFailure(GetCaptchaResult getCaptchaResult) {
        if (this.val$listener != null) {
            this.val$listener.onFailure(getCaptchaResult);
        }
    }

    @Override
    public void onStart() {
        if (this.val$listener != null) {
            this.val$listener.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (this.val$listener != null) {
            this.val$listener.onFinish();
        }
    }
}
