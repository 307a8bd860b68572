/*
 * Helpers for request strings. pfm builds a platform string tagged with the connection type and,
 * when available, the telephony device id. toMd5 forwards to MD5Util.
 */
package com.baidu.speech.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class Util {
    /**
     * 返回平台串，并追加网络连接方式:
     * 1 为 wifi
     * 3 为 非 wifi
     * 可取得时再追加设备号。
     */
    public static String pfm(Context context) {
        boolean rs = Utility.isUsingWifi(context);
        String TP_E = Utility.generatePlatformString();
        if (rs) {
            TP_E = TP_E + "&1";
        } else {
            TP_E = TP_E + "&3";
        }

        // Any exception here, such as a refused permission, is swallowed and leaves the string
        // without the device part. With wifi and device id X, the result is platform&1&X.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String device_id = tm.getDeviceId();
                if (!TextUtils.isEmpty(device_id)) {
                    TP_E = TP_E + "&";
                    TP_E = TP_E + device_id;
                }
            }
        } catch (Exception e) {

        }
        return TP_E;
    }

    public static String toMd5(byte[] source, boolean lowerCase) {
        return MD5Util.toMd5(source, lowerCase);
    }
}
