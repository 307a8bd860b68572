package com.baidu.sapi2.utils.enums;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 */
public enum BiometricType {
    LIVENESS_RECOG
}
