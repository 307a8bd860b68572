package com.baidu.speech.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the speech SDK's device id helper. No IMEI is read; the device id is derived from
 * the Android id.
 */
public final class DeviceId {

    private DeviceId() {
    }

    /** No IMEI is available to apps; always "". */
    public static String getIMEI(Context context) {
        return "";
    }

    /** Upper-case MD5 of the Android id, or "" when there is none. */
    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : MD5Util.toMd5(androidId.getBytes(), false);
    }
}
