package com.baidu.android.common.net;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.searchbox.common.util.NetworkUtils;

/**
 * A snapshot of the device's connection, taken when the object is made: its type ("wifi", the
 * mobile access point's name, or "none"), the mobile sub type, and the proxy that the
 * connection asks for, if any.
 */
public class ConnectManager {

    private final String mNetType;
    private final int mSubType;
    private final String mSubTypeName;
    private final String mProxyHost;
    private final int mProxyPort;

    /** Reads the current connection. */
    @SuppressWarnings("deprecation")
    public ConnectManager(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            mNetType = "none";
            mSubType = -1;
            mSubTypeName = "";
        } else if (NetworkUtils.isWifiNetworkConnected(context)) {
            mNetType = "wifi";
            mSubType = info.getSubtype();
            mSubTypeName = info.getSubtypeName();
        } else {
            String apn = info.getExtraInfo();
            mNetType = TextUtils.isEmpty(apn) ? info.getTypeName().toLowerCase() : apn.toLowerCase();
            mSubType = info.getSubtype();
            mSubTypeName = info.getSubtypeName();
        }
        mProxyHost = android.net.Proxy.getDefaultHost();
        mProxyPort = android.net.Proxy.getDefaultPort();
    }

    /** True if the device has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    /** "wifi", the mobile access point's name, or "none". */
    public String getNetType() {
        return mNetType;
    }

    /** The mobile network's sub type (a TelephonyManager NETWORK_TYPE_ value), -1 offline. */
    public int getSubType() {
        return mSubType;
    }

    /** The sub type's name, empty offline. */
    public String getSubTypeName() {
        return mSubTypeName;
    }

    /** The proxy host that the connection asks for, or null. */
    public String getProxy() {
        return mProxyHost;
    }

    /** The proxy port that the connection asks for. */
    public int getProxyPort() {
        return mProxyPort;
    }
}
