/*
 * Asks the system connectivity service for the active network; a null context, a missing service
 * or no active network each count as not connected.
 */
package com.baidu.searchbox.qrcode.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public final class NetUtils {

    private NetUtils() {
        super();
    }

    /** True when some network is connected or connecting. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Connecting counts too, so a network still coming up is reported as connected.
        return info != null && info.isConnectedOrConnecting();
    }
}
