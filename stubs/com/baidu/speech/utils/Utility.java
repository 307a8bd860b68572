package com.baidu.speech.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Stand-in for the speech SDK's device helper: the network type and the platform string that the
 * recogniser sends.
 */
public final class Utility {

    private Utility() {
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean isUsingWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "Android&<model>&<release>&<sdk level>", e.g. "Android&Pixel&14&34". */
    public static String generatePlatformString() {
        return "Android&" + Build.MODEL + "&" + Build.VERSION.RELEASE + "&" + Build.VERSION.SDK_INT;
    }
}
