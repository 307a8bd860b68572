package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.GetRegCodeResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Sending a registration SMS code.
 */
public abstract class GetRegCodeCallback implements SapiCallback<ISapiResult> {
    public abstract void onPhoneNumberExist(GetRegCodeResult result);
}
