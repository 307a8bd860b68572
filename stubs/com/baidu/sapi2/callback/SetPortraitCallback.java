package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.SetPortraitResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Uploading a new portrait.
 */
public abstract class SetPortraitCallback implements SapiCallback<ISapiResult> {
    public abstract void onBdussExpired(ISapiResult result);

    public void onSetPortraitSuccess(SetPortraitResult result) {
    }

    public void onSetPortraitFailure(SetPortraitResult result) {
    }
}
