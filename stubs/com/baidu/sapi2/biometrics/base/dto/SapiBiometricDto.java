package com.baidu.sapi2.biometrics.base.dto;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. The input of a biometric operation.
 */
public class SapiBiometricDto {
}
