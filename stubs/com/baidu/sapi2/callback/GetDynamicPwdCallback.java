package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetDynamicPwdResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Sending an SMS code; the service may first want a captcha.
 */
public abstract class GetDynamicPwdCallback implements SapiCallback<GetDynamicPwdResult> {
    public abstract void onCaptchaRequired(GetDynamicPwdResult result);
}
