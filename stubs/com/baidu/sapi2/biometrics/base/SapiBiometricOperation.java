package com.baidu.sapi2.biometrics.base;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. What a biometric module is asked to do.
 */
public class SapiBiometricOperation {
}
