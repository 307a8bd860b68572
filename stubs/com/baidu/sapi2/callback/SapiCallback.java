package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The steps of one request: start, then success or failure, then finish.
 */
public interface SapiCallback<R extends ISapiResult> {
    void onSuccess(R result);

    void onFailure(R result);

    void onStart();

    void onFinish();
}
