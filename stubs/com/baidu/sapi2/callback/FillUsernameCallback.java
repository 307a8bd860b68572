package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.FillUsernameResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Giving a user without a name one.
 */
public abstract class FillUsernameCallback implements SapiCallback<ISapiResult> {
    public abstract void onBdussExpired(ISapiResult result);

    public abstract void onUserHaveUsername(FillUsernameResult result);
}
