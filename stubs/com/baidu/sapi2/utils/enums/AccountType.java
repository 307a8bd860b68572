package com.baidu.sapi2.utils.enums;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 * How an account came to be signed in on the web page.
 */
public enum AccountType {
    UNKNOWN,
    NORMAL,
    INCOMPLETE_USER
}
