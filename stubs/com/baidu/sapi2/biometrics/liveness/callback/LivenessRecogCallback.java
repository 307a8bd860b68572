package com.baidu.sapi2.biometrics.liveness.callback;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;

/**
 * Stand-in for the outside face-check SDK (SAPI biometrics); not its code. Hears how a face check ended; the result is a LivenessRecogResult.
 */
public abstract class LivenessRecogCallback implements SapiBiometricCallback<SapiBiometricResult> {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    public void onBdussExpired(SapiBiometricResult result) {
        onFailure(result);
    }
}
