package com.baidu.sapi2.result;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 * Outcome of carrying a web sign-in over to the app.
 */
public class Web2NativeLoginResult extends SapiResult {
}
