package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.Web2NativeLoginResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 * Hears how carrying a web sign-in over to the app ends.
 */
public abstract class Web2NativeLoginCallback implements SapiCallback<Web2NativeLoginResult> {
    public abstract void onBdussEmpty(Web2NativeLoginResult result);

    public abstract void onBdussExpired(Web2NativeLoginResult result);
}
