/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here: it runs the app's code over com.baidu.webkit.sdk.
 */
package com.baidu.browser.sailor.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.webkit.sdk.BWebKitFactory;

/** Facts about the kernel (Zeus) engine: whether the device supports it and whether it runs. */
public final class BdZeusUtil {
    private static final String TAG = "BdZeusUtil";

    private BdZeusUtil() {
    }

    /** Whether the device can run the kernel engine (CPU and platform). */
    public static boolean isZeusSupported(Context context) {
        return BWebKitFactory.isZeusEngineSupported();
    }

    /** Whether the kernel engine, not the platform one, shows the pages. */
    public static boolean isWebkitLoaded() {
        return BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_BLINK;
    }

    /** Whether this looks like an emulator build rather than a device. */
    public static boolean checkEmulator() {
        return Build.FINGERPRINT != null && (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator") || Build.FINGERPRINT.contains("robolectric"));
    }

    public static void printKernellog(String message) {
        Log.d(TAG, message);
    }

    /** Adds the kernel's own parameters to a kernel server URL; the platform engine has none. */
    public static String processUrl(String url, Context context) {
        return url;
    }
}
