/*
 * Forwards the newer SDK's dynamic-password callbacks, including the captcha-required case, to a
 * listener that takes the full result object. Each of the five events is guarded by a null check,
 * so the request may be started without a listener.
 */
package com.baidu.android.app.account;

import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;

class DynamicPwdCaptchaCallback extends GetDynamicPwdCallback {
    final BoxSapiAccountManager.OnGetDynamicPwdNeedCaptchaListener listener;
    final BoxSapiAccountManager manager;

    DynamicPwdCaptchaCallback(BoxSapiAccountManager boxSapiAccountManager, BoxSapiAccountManager.OnGetDynamicPwdNeedCaptchaListener onGetDynamicPwdNeedCaptchaListener) {
        this.manager = boxSapiAccountManager;
        this.listener = onGetDynamicPwdNeedCaptchaListener;
    }

    @Override
    public void onStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onSuccess(GetDynamicPwdResult result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(GetDynamicPwdResult result) {
        if (this.listener != null) {
            this.listener.onFailure(result);
        }
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    /**
     * Passes on the result for the case the SDK reports as needing a captcha, so the listener can
     * show it and resend the request.
     */
    @Override
    public void onCaptchaRequired(GetDynamicPwdResult result) {
        if (this.listener != null) {
            this.listener.onCaptchaRequired(result);
        }
    }
}
