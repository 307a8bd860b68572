package com.baidu.sapi2.result;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The profile of the user of a bduss.
 */
public class GetUserInfoResult extends SapiResult {
    public String uid;
    public String username;
    public String displayname;
    public String secureMobile;
    public String secureEmail;
    public String portrait;
    public String portraitHttps;
    public String portraitSign;
    public boolean incompleteUser;
    public boolean isInitialPortrait;
    public boolean havePwd;
}
