package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetUserInfoResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Fetching the profile of a bduss.
 */
public abstract class GetUserInfoCallback implements SapiCallback<GetUserInfoResult> {
    public abstract void onBdussExpired(GetUserInfoResult result);
}
