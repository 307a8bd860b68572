package com.baidu.sapi2.dto;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. What a password login sends.
 */
public class LoginDTO {
    public String account;
    public String password;
    public String captcha;
    public LoginType loginType = LoginType.MERGE;

    /** How account is to be read: a user name, a phone number, or either. */
    public enum LoginType {
        USERNAME,
        PHONE,
        MERGE
    }
}
