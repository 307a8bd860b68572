/*
 * Adapts the account SDK's captcha request callback to the manager's captcha listener, passing
 * each of the four events and its result straight through. A null listener is allowed, and every
 * event is then dropped.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

class CaptchaCallback implements SapiCallback<GetCaptchaResult> {
    final BoxSapiAccountManager.OnGetCaptchaListener listener;
    final BoxSapiAccountManager manager;

    CaptchaCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnGetCaptchaListener onGetCaptchaListener) {
        this.manager = boxSapiAccountManager;
        this.listener = onGetCaptchaListener;
    }

    /**
     * onStart and onFinish carry no data. Success and failure each forward the SDK's result object
     * to the listener unchanged.
     */
    @Override
    public void onSuccess(GetCaptchaResult getCaptchaResult) {
        if (this.listener != null) {
            this.listener.onSuccess(getCaptchaResult);
        }
    }

    @Override
    public void onFailure(GetCaptchaResult getCaptchaResult) {
        if (this.listener != null) {
            this.listener.onFailure(getCaptchaResult);
        }
    }

    @Override
    public void onStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }
}
