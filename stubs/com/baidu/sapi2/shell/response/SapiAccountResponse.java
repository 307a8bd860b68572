package com.baidu.sapi2.shell.response;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The older answer form of a login, with the session.
 */
public class SapiAccountResponse extends SapiResponse {
    public String uid;
    public String displayname;
    public String username;
    public String bduss;
    public String ptoken;
}
