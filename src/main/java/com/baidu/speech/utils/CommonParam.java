/*
 * Builds a client identifier from the device id and the IMEI, joined by a bar with the IMEI
 * reversed.
 */
package com.baidu.speech.utils;

import android.content.Context;
import android.text.TextUtils;

public class CommonParam {
    private static final boolean DEBUG = false;
    private static final String TAG = CommonParam.class.getSimpleName();

    public static String REQUEST_URL = "";


    public static String getCUID(Context context) {
        String did = getDeviceId(context);
        String imei = DeviceId.getIMEI(context);

        // An empty IMEI becomes "0". An IMEI of 12345 yields did|54321.
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }

        StringBuffer sb = new StringBuffer(imei);
        return did + "|" + sb.reverse().toString();
    }

    private static String getDeviceId(Context context) {
        return DeviceId.getDeviceID(context);
    }

}
