/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.util;

import android.os.Build;

/** What the device's processor offers, for choosing an engine package. */
public final class CpuFeatures {

    private CpuFeatures() {
    }

    /** ARM processors from ARMv7 on, and all 64-bit ARM ones, have NEON. */
    public static boolean isNeonSupported() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("arm64-v8a".equals(abi) || "armeabi-v7a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
