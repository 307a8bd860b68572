package com.baidu.bainuosdk.local.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.NuomiApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the group-buying SDK: empty checks, price and date texts, the device id.
 */
public final class MiscUtils {

    private MiscUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * The id that requests send as "uid"/"cuid": the device's ANDROID_ID, "" when it can't be read.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * True when the deals pages are shown natively, that is when no React Native instance was
     * built for the SDK's bundle.
     */
    public static boolean isNuomiNative() {
        return NuomiApplication.mReactInstanceManager == null;
    }

    /** A price in cents as yuan, without trailing zeros: 1250 gives "12.5". */
    public static String formatCents(long cents) {
        return new DecimalFormat("0.##").format(cents / 100.0);
    }

    /** A price in cents as yuan with the yuan sign: 1250 gives "¥12.5". */
    public static String formatPrice(float cents) {
        return "\u00A5" + new DecimalFormat("0.##").format(cents / 100.0);
    }

    /** A number with one decimal: 4.25 gives "4.3". */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    /** A time in milliseconds as "MM-dd HH:mm". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
