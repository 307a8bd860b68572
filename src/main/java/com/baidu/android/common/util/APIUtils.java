package com.baidu.android.common.util;

import android.os.Build;

/**
 * Checks of the platform version the app runs on, so that callers can use a newer API
 * only where it exists.
 */
public final class APIUtils {

    private APIUtils() {
    }

    /** True from Android 2.2 (Froyo, API 8) on. */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= 8;
    }

    /** True from Android 2.3 (Gingerbread, API 9) on. */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= 9;
    }

    /** True from Android 3.0 (Honeycomb, API 11) on. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** True from Android 4.0 (Ice Cream Sandwich, API 14) on. */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** True from Android 4.1 (Jelly Bean, API 16) on. */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /** True from Android 4.2 (API 17) on. */
    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /** True from Android 4.3 (API 18) on. */
    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /** True from Android 4.4 (KitKat, API 19) on. */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** True from Android 5.0 (Lollipop, API 21) on. */
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /** True on Android 5.x only (API 21 and 22), where the web view needs special handling. */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22;
    }

    /** True from Android 6.0 (Marshmallow, API 23) on. */
    public static boolean hasMarshMallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** True from Android 7.0 (Nougat, API 24) on. */
    public static boolean hasNougat() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
