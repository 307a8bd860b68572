package com.baidu.sapi2.biometrics.liveness;

import com.baidu.sapi2.biometrics.base.SapiBiometricOperation;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. The face-check
 * operation to run.
 */
public class SapiLivenessOperation extends SapiBiometricOperation {
    public OperationType operationType = OperationType.RECOGNIZE;

    public enum OperationType {
        RECOGNIZE
    }
}
