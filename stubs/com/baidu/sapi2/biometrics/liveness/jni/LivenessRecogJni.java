package com.baidu.sapi2.biometrics.liveness.jni;

import java.util.UUID;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * The native token that unlocks the face SDK. The stand-in hands out one random token per
 * process, which the face tracker stand-in accepts.
 */
public final class LivenessRecogJni {
    private static final String TOKEN = UUID.randomUUID().toString();

    private LivenessRecogJni() {
    }

    public static String getToken() {
        return TOKEN;
    }
}
