package com.baidu.sapi2.biometrics.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Names the kind of network the device is on, for the check's statistics.
 */
public final class SapiBioNetworkUtil {
    private SapiBioNetworkUtil() {
    }

    /** "wifi", "mobile", "other" or "none". */
    @SuppressWarnings("deprecation")
    public static String getNetworkClass(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }
}
