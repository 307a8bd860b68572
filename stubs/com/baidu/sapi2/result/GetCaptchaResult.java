package com.baidu.sapi2.result;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. A captcha picture (PNG bytes).
 */
public class GetCaptchaResult extends SapiResult {
    public byte[] captchaImage;
}
