package com.baidu.searchbox.http;

import android.content.Context;

import com.baidu.android.common.net.ConnectManager;

/**
 * The connection snapshot of ConnectManager as the HTTP code names it, with the WAP check that
 * the proxy choice needs.
 */
public class NetTypeUtils extends ConnectManager {

    public NetTypeUtils(Context context) {
        super(context);
    }

    /**
     * The connection's type now: "wifi", the access point's name, or "no" without a connection
     * (the value the request records test for).
     */
    public static String getNetType(Context context) {
        String type = new ConnectManager(context).getNetType();
        return "none".equals(type) ? "no" : type;
    }

    /** True when the active connection is Wi-Fi. */
    public static boolean isWifi(Context context) {
        return "wifi".equals(new ConnectManager(context).getNetType());
    }

    /** A WAP access point (its name ends in "wap") routes HTTP through the carrier's proxy. */
    public boolean isWapNetwork() {
        String type = getNetType();
        return type != null && type.endsWith("wap");
    }
}
