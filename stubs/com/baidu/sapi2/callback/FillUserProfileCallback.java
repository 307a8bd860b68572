package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.FillUserProfileResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Completing the profile of a third-party user.
 */
public abstract class FillUserProfileCallback implements SapiCallback<ISapiResult> {
    public abstract void onBdussExpired(ISapiResult result);

    public abstract void onCompleteUser(FillUserProfileResult result);
}
