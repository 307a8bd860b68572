package com.baidu.searchbox.qrcode.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversions for laying out the scanner.
 */
public final class DensityUtils {

    private DensityUtils() {
        super();
    }

    /** The display's width in pixels, as the resources see it now. */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The display's height in pixels, as the resources see it now. */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** dip in pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dip * metrics.density + 0.5f);
    }
}
