/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the Blink (Zeus) engine is never loaded here, so these classes report that.
 */
package com.baidu.webkit.sdk.internal.blink;

import android.content.Context;

import com.baidu.webkit.sdk.internal.CommonUtils;

/** Version of the installed Blink engine; none is installed. */
public class WebKitVersionBlink {
    /** The SDK version that engines must match. */
    private static final String SDK_VERSION = "31.9.2.30";

    public static String getVersionName(Context context) {
        return null;
    }

    public static String getVersionCode(Context context) {
        return null;
    }

    /** An engine matches when it has a code and its name matches the SDK's version. */
    public static boolean isFrameAndKernelMatch(String verCode, String verName, boolean strict) {
        if (verCode == null || verName == null) {
            return false;
        }
        return !strict || CommonUtils.isSdkMatchKernel(SDK_VERSION, verName);
    }
}
