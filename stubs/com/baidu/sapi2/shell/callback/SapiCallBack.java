package com.baidu.sapi2.shell.callback;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The older callback form: success with a response, or an error code.
 */
public interface SapiCallBack<T> {
    void onSuccess(T response);

    void onNetworkFailed();

    void onSystemError(int errorCode);
}
