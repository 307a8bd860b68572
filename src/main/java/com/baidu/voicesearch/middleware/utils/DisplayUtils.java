/*
 * Reads screen dimensions from the window manager's default display, falling back to fixed
 * defaults when no context or display is available. It also converts a date-time string in the
 * form yyyy-MM-dd HH:mm:ss into epoch milliseconds.
 */
package com.baidu.voicesearch.middleware.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        // 720 is returned when context is null or the lookup throws a NullPointerException, for
        // example when getSystemService yields null.
        int width = 720;
        try {
            width = context == null ? width : ((WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        } catch (NullPointerException e) {
            return width;
        }
        return width;
    }

    public static int getScreenHeight(Context context) {
        // Same fallback rule as the width, with 1080 as the default.
        int height = 1080;
        try {
            height = context == null ? height : ((WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        } catch (NullPointerException e) {
            return height;
        }
        return height;
    }

    public static long parseTimestamp(String timestampStr) {
        long timestamp = 0;

        // Null, empty or unparseable input yields 0. The pattern is read in the device's default
        // time zone, so the same string maps to different milliseconds in different zones.
        if (TextUtils.isEmpty(timestampStr)) {
            return timestamp;
        }

        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            timestamp = format.parse(timestampStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

}
