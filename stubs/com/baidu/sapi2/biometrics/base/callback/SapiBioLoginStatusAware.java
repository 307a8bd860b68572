package com.baidu.sapi2.biometrics.base.callback;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. A callback of a
 * request that needs a signed-in user, which also hears that the session expired.
 */
public interface SapiBioLoginStatusAware<R> extends SapiBiometricCallback<R> {
    void onBdussExpired(R result);
}
