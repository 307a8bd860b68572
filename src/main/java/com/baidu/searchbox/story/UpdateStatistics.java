/*
 * Reads two system services and maps their answers to the integer codes listed on the class.
 * getOperatorType matches the SIM operator string against fixed MCC+MNC values. getNetworkType
 * checks the active connection's type and, for mobile only, its subtype. Neither method keeps
 * state, so they can be called in any order.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The device's carrier and connection kind, as the reader's ad request reports them.
 * Operator: 0 unknown, 1 China Mobile, 2 China Telecom, 3 China Unicom, 4 another carrier.
 * Network: 0 none or unknown, 1 mobile of unknown generation, 2 Wi-Fi, 3 2G, 4 3G, 5 4G,
 * 6 Ethernet.
 */
final class UpdateStatistics {

    private UpdateStatistics() {
    }

    /** The SIM's carrier, from its MCC and MNC. */
    static int getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // A missing telephony service or an empty operator string, as when there is no SIM, gives
        // 0.
        if (TextUtils.isEmpty(op)) {
            return 0;
        }
        // The operator string is the MCC followed by the MNC; "46001", for example, falls in the
        // third group and gives 3. Any other non-empty string gives 4.
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46003":
            case "46005":
            case "46011":
                return 2;
            case "46001":
            case "46006":
            case "46009":
                return 3;
            default:
                return 4;
        }
    }

    /** The kind of the active connection. */
    static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not connected each give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi and Ethernet return at once; only a mobile type breaks out to the subtype switch,
        // and any other type gives 0.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 6;
            case ConnectivityManager.TYPE_MOBILE:
                break;
            default:
                return 0;
        }
        // The subtype picks the generation: an LTE subtype gives 5, and HSPA gives 4. A subtype
        // not listed here still counts as mobile and gives 1.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            default:
                return 1;
        }
    }
}
