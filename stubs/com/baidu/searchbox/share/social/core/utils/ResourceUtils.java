package com.baidu.searchbox.share.social.core.utils;

import android.content.Context;

/**
 * Stand-in for the share SDK's resource lookup: the share UI finds its layouts, views, drawables,
 * animations and strings by name in the host app's resources.
 */
public class ResourceUtils {

    protected ResourceUtils() {
    }

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getIdResId(Context context, String name) {
        return get(context, name, "id");
    }

    /** The same as getIdResId. */
    public static int getViewId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getDrawableResId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getAnimResId(Context context, String name) {
        return get(context, name, "anim");
    }

    public static int getStringResId(Context context, String name) {
        return get(context, name, "string");
    }

    /** Pixels of a dp value on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
