/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.utils;

import android.content.Context;

import com.baidu.android.imsdk.IMStore;

/** IM SDK helpers. */
public final class Utility {
    private Utility() {
    }

    /** The uk of the user logged in to IM, 0 when logged out. */
    public static long getUK(Context context) {
        return IMStore.sUk;
    }
}
