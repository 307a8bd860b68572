package com.baidu.sapi2.shell.response;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 * A third-party sign-in's answer: the account fields, and the page to go on to.
 */
public class SocialResponse extends SapiAccountResponse {
    public String nextUrl;
}
