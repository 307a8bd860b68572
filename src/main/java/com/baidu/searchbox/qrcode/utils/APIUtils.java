package com.baidu.searchbox.qrcode.utils;

import android.os.Build;

/**
 * Which Android version the device runs, for features that older versions lack.
 */
public final class APIUtils {

    private APIUtils() {
        super();
    }

    /** Android 2.2 or later. */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= 8;
    }

    /** Android 2.3 or later. */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= 9;
    }

    /** Android 3.0 or later. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** Android 4.0 or later. */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= 14;
    }
}
