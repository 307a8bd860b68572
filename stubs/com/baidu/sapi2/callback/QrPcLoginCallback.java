package com.baidu.sapi2.callback;

import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.SapiResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Signing in a PC by a scanned QR code.
 */
public abstract class QrPcLoginCallback implements SapiCallback<ISapiResult> {
    public abstract void onBdussExpired(ISapiResult result);

    public void onIncompleteUser(SapiResult result) {
    }
}
