package com.baidu.sapi2.biometrics.base;

import android.content.Context;

import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.base.dto.SapiBiometricDto;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * A biometric check: configured once, then run per operation.
 */
public interface SapiBiometric {
    void config(SapiBiometricConfiguration configuration);

    void execute(SapiBiometricOperation operation, SapiBiometricCallback callback,
            SapiBiometricDto dto, Context context);
}
