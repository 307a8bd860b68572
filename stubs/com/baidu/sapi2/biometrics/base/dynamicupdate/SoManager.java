package com.baidu.sapi2.biometrics.base.dynamicupdate;

import android.content.Context;
import android.os.Bundle;

import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Loads the native face library of a module. This stand-in has no .so and needs none: the
 * face SDK stand-in runs in Java, so a load succeeds when the module is the face check (4).
 */
public final class SoManager {
    private SoManager() {
    }

    /** The real manager asks the server for a newer library; there is none here. */
    public static void checkVersion(int modle, SapiBiometricConfiguration configuration) {
    }

    public static boolean load(Context context, int modle, Bundle bundle) {
        return modle == 4;
    }
}
