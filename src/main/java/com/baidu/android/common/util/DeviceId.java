package com.baidu.android.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * The identifiers of this install on this device. The CUID (client user id) stays the same for
 * the life of the install: it is made once from the device's Android id and a random part and
 * then kept in a private preferences file.
 */
public final class DeviceId {

    private static final String PREFS = "com.baidu.deviceid";
    private static final String KEY_CUID = "cuid";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String UNKNOWN_IMEI = "0";

    private static String sCuid;

    private DeviceId() {
    }

    /**
     * The device id: a 32-digit upper-case hex digest of the Android id and a random part,
     * made once per install.
     */
    public static synchronized String getDeviceID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = md5Upper(androidId(context) + UUID.randomUUID().toString());
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * The CUID that requests carry: the device id, a bar and the reversed IMEI (0 when the
     * IMEI can't be read).
     */
    public static synchronized String getCUID(Context context) {
        if (sCuid == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String cuid = prefs.getString(KEY_CUID, null);
            if (TextUtils.isEmpty(cuid)) {
                cuid = getDeviceID(context) + "|" + new StringBuilder(getIMEI(context)).reverse();
                prefs.edit().putString(KEY_CUID, cuid).apply();
            }
            sCuid = cuid;
        }
        return sCuid;
    }

    /**
     * The IMEI. Apps can no longer read it on current Android versions, so this is "0" unless
     * the platform hands it out.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return TextUtils.isEmpty(imei) ? UNKNOWN_IMEI : imei;
        } catch (SecurityException e) {
            return UNKNOWN_IMEI;
        }
    }

    @SuppressLint("HardwareIds")
    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String md5Upper(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
