package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.DynamicPwdLoginResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Signing in with an SMS code.
 */
public abstract class DynamicPwdLoginCallback {
    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(ISapiResult result);

    public abstract void onFailure(DynamicPwdLoginResult result);
}
