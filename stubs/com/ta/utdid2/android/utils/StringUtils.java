package com.ta.utdid2.android.utils;

/**
 * Stand-in for the string helper of the device-id SDK (com.ta.utdid2), which no public
 * repository serves: only the member that the app calls.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
