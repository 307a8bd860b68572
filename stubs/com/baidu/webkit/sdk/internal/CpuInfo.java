/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import android.os.Build;

/** The device's CPU ABIs, for statistics. */
public final class CpuInfo {
    private CpuInfo() {
    }

    public static String getCpuInfoString() {
        StringBuilder sb = new StringBuilder();
        for (String abi : Build.SUPPORTED_ABIS) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(abi);
        }
        return sb.toString();
    }
}
