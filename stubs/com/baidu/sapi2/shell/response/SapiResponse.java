package com.baidu.sapi2.shell.response;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The older answer form.
 */
public class SapiResponse {
    public int errorCode;
    public String errorMsg;
}
