/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the Blink (Zeus) engine is never loaded here, so these classes report that.
 */
package com.baidu.webkit.sdk.internal.blink;

import android.content.Context;

import com.baidu.webkit.sdk.BLoadErrorCode;
import com.baidu.webkit.sdk.internal.IWebKitInitBridge;

/** Start-up of the Blink engine, which is not installed here: every start fails with code 2. */
public class WebKitInitBlink {
    private static final BLoadErrorCode sLoadErrorCode =
            new BLoadErrorCode(2, "blink engine not installed");

    public static boolean initWebKit(Context context, boolean forceLoad) {
        return false;
    }

    public static void destroyWebKit(Context context) {
    }

    public static BLoadErrorCode getLoadErrorCode() {
        return sLoadErrorCode;
    }

    public static boolean isPlatformSupported() {
        return false;
    }

    /** The engine build's OS id; 0 is none. */
    public static int getZeusOSID() {
        return 0;
    }

    public static boolean uploadCrashLog() {
        return false;
    }

    public static int getPageCacheCounts(IWebKitInitBridge.CountsType type) {
        return 0;
    }

    public static void clearPageCacheCounts() {
    }
}
