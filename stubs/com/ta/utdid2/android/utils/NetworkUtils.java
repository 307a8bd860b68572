package com.ta.utdid2.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the network helper of the device-id SDK (com.ta.utdid2), which no public
 * repository serves: only the member that the app calls, read from the platform.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True if the connected network is Wi-Fi. */
    @SuppressWarnings("deprecation")
    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
