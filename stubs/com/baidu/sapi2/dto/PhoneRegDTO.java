package com.baidu.sapi2.dto;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. What a phone registration sends.
 */
public class PhoneRegDTO {
    public String phoneNumber;
    public String regCode;
    public String password;
    public boolean noPwd;
}
