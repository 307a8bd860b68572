package com.baidu.sapi2.biometrics.base.callback;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. The steps of one biometric operation.
 */
public interface SapiBiometricCallback<R> {
    void onSuccess(R result);

    void onFailure(R result);

    void onStart();

    void onFinish();
}
