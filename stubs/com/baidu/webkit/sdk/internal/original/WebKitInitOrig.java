/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;

import com.baidu.webkit.sdk.BLoadErrorCode;

/** Starts the platform engine, which is always there. */
public class WebKitInitOrig {
    private static final BLoadErrorCode sLoadErrorCode = new BLoadErrorCode();

    public static boolean initWebKit(Context context) {
        sLoadErrorCode.set(0, "");
        return true;
    }

    public static BLoadErrorCode getLoadErrorCode() {
        return sLoadErrorCode;
    }
}
