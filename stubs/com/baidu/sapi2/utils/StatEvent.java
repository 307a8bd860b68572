package com.baidu.sapi2.utils;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Names of the page views and actions that the SDK counts.
 */
public final class StatEvent {
    public static final String PV_LOGIN = "pv_login";
    public static final String OP_LOGIN = "op_login";
    public static final String PV_SMS_LOGIN = "pv_sms_login";
    public static final String OP_SMS_LOGIN = "op_sms_login";
    public static final String PV_REG = "pv_reg";
    public static final String OP_REG = "op_reg";

    private StatEvent() {
    }
}
