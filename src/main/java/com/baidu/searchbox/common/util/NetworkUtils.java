package com.baidu.searchbox.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * The state of the device's network connection: whether it is up, whether it is Wi-Fi or
 * mobile, and the class of the mobile network ("wifi", "2g", "3g", "4g", "no" or "unknow").
 */
public final class NetworkUtils {

    /** Network class: Wi-Fi. */
    public static final String NETWORK_WIFI = "wifi";
    /** Network class: second generation mobile network. */
    public static final String NETWORK_2G = "2g";
    /** Network class: third generation mobile network. */
    public static final String NETWORK_3G = "3g";
    /** Network class: fourth generation mobile network. */
    public static final String NETWORK_4G = "4g";
    /** Network class: no connection. */
    public static final String NETWORK_NONE = "no";
    /** Network class: connected, but of an unknown kind. */
    public static final String NETWORK_UNKNOWN = "unknow";

    private NetworkUtils() {
    }

    /** The active network, or null when there is none or the state can't be read. */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** True if the device has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** Same as {@link #isNetworkConnected(Context)} for the application. */
    public static boolean isNetworkConnected() {
        return isNetworkConnected(AppContextHolder.getAppContext());
    }

    /** Same as {@link #isNetworkConnected()}. */
    public static boolean isConnected() {
        return isNetworkConnected();
    }

    /** True if the connected network is Wi-Fi. */
    public static boolean isWifiNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True if the connected network is a mobile one. */
    public static boolean isMobileNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The class of the application's current network (see the class comment). */
    public static String getNetworkClass() {
        return getNetworkClass(AppContextHolder.getAppContext());
    }

    /** The class of the current network (see the class comment). */
    public static String getNetworkClass(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return mobileClass(info.getSubtype());
        }
        return NETWORK_UNKNOWN;
    }

    /** Same as {@link #getNetworkClass()}. */
    public static String getNetworkType() {
        return getNetworkClass();
    }

    private static String mobileClass(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_UNKNOWN;
        }
    }
}
