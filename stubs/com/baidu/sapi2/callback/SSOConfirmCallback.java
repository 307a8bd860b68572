package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.SSOConfirmResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Answering a web page's single sign-on request.
 */
public abstract class SSOConfirmCallback implements SapiCallback<ISapiResult> {
    public void onSuccessResult(SSOConfirmResult result) {
    }

    public void onFailureResult(SSOConfirmResult result) {
    }
}
