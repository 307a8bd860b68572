/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.account;

import android.content.Context;

import com.baidu.android.imsdk.IMStore;

/** The IM login state. */
public final class AccountManager {
    private AccountManager() {
    }

    public static boolean isLogin(Context context) {
        return IMStore.sLoginUser != null;
    }

    /** The logged-in user's uk, 0 when logged out. */
    public static long getUK(Context context) {
        return IMStore.sUk;
    }

    /** The app id given to BIMManager.init. */
    public static long getAppid(Context context) {
        return IMStore.sAppId;
    }
}
