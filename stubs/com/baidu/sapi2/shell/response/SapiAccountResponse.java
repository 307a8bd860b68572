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
    public String stoken;
    public String email;
    /** Set for an account that the fast registration has just created. */
    public boolean newReg;
    public String authSid;
    public com.baidu.sapi2.utils.enums.AccountType accountType = com.baidu.sapi2.utils.enums.AccountType.UNKNOWN;
}
