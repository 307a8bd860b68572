package com.baidu.searchbox.qrcode.utils;

import android.content.Context;

/**
 * Looks up the scanner's resources by name in the host package, so that the scanner's code does
 * not depend on the host's generated R class. Each method returns 0 when no such resource exists.
 */
public final class ResUtils {

    private ResUtils() {
        super();
    }

    public static int getIdResId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getDrawableResId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getStringResId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getLayoutResId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getColorResId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getDimenResId(Context context, String name) {
        return getResId(context, name, "dimen");
    }

    public static int getAnimResId(Context context, String name) {
        return getResId(context, name, "anim");
    }

    public static int getStyleResId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getRawResId(Context context, String name) {
        return getResId(context, name, "raw");
    }

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
