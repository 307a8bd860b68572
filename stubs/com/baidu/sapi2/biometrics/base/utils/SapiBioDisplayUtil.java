package com.baidu.sapi2.biometrics.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Colours of the system bars around the check's screens.
 */
public final class SapiBioDisplayUtil {
    private SapiBioDisplayUtil() {
    }

    public static void enableStatusBarTint(Activity activity, int color) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    public static void enableNavigationBarTint(Activity activity, int color) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }

    /** Height of the navigation bar from the system's dimension, or 0. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
