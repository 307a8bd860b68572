/*
 * Stand-in for the wallet SDK's log helper (the wallet plugin is an outside payment service).
 */
package com.baidu.wallet.core.utils;

import android.util.Log;

/**
 * Debug log of the wallet SDK.
 */
public final class LogUtil {
    private static final String TAG = "BaiduWallet";

    private LogUtil() {
    }

    public static void logd(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
