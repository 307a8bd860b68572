package com.baidu.sapi2.utils.enums;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. The service environment.
 */
public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_QA,
    DOMAIN_RD
}
