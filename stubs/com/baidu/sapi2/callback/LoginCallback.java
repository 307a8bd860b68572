package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.result.SapiResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. A password login's steps. The typed methods hand on to the general ones unless overridden.
 */
public abstract class LoginCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(ISapiResult result) {
    }

    public void onSuccess(LoginResult result) {
        onSuccess((ISapiResult) result);
    }

    public void onFailure(ISapiResult result) {
    }

    public void onFailure(LoginResult result) {
        onFailure((ISapiResult) result);
    }

    public void onCaptchaRequired(SapiResult result) {
    }

    public void onCaptchaRequired(LoginResult result) {
        onCaptchaRequired((SapiResult) result);
    }

    public void onLoginTypeConflict(LoginResult result) {
    }

    public void onProxyActionRequired(LoginResult result) {
    }
}
