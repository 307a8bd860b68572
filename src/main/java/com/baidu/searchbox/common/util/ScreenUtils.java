package com.baidu.searchbox.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * Screen measures and unit conversions: dp to pixels and back, the display's size and density,
 * the status bar's height and the size that a text view's text takes.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppContextHolder.getAppContext();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /** Pixels to density-independent pixels, rounded. */
    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    /** The display's logical density (1 at 160 dpi). */
    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /** The display's density in dots per inch. */
    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /** The display's width in pixels. */
    public static int getDisplayWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** The display's height in pixels. */
    public static int getDisplayHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The status bar's height in pixels, 0 where the system doesn't say. */
    public static int getStatusBarHeight() {
        Context context = AppContextHolder.getAppContext();
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The width in pixels that the view's text takes in its paint. */
    public static int getTextViewWidth(TextView tv) {
        if (tv == null || tv.getText() == null) {
            return 0;
        }
        return (int) Math.ceil(tv.getPaint().measureText(tv.getText().toString()));
    }

    /** The height in pixels of one line of the view's text. */
    public static int getTextViewHeight(TextView tv) {
        if (tv == null) {
            return 0;
        }
        Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** True if the platform runs view property animations (Android 3.0 on). */
    public static boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** True if the platform runs activity transitions (Android 5.0 on). */
    public static boolean isTransitionEnabled() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /** True if the text is a colour that {@link Color#parseColor} accepts. */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
