/*
 * Converts dp to pixels using the display density.
 */
package com.baidu.bainuosdk.local.util;

import android.util.DisplayMetrics;

import com.baidu.bainuosdk.local.AppUtils;

public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics() {
        return AppUtils.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.density;
    }

    public static int dpToPx(float dpValue) {
        final float scale = getDensity();
        // Adding 0.5 before the cast rounds non-negative input to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
