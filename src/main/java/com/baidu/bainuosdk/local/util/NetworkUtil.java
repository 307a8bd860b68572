/*
 * Returns the active network's extra info in lower case. It returns an empty string when there is
 * no active network, when the network has no extra info, or when the lookup throws, in which case
 * the exception is logged.
 */
package com.baidu.bainuosdk.local.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static String getNetworkExtraInfo(Context context) {
        String stringExtra = "";
        try {
            ConnectivityManager ConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = ConnMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getExtraInfo() != null) {
                stringExtra = networkInfo.getExtraInfo().toLowerCase();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return stringExtra;
    }

}
