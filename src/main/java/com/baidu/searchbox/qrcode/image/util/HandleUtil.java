package com.baidu.searchbox.qrcode.image.util;

import android.content.Context;
import android.util.TypedValue;

import com.baidu.searchbox.qrcode.image.ui.handle.Handle;

/**
 * Which part of the crop window a touch grabs.
 */
public final class HandleUtil {

    /** How far from a corner or the window a finger may land and still grab it, in dp. */
    private static final float TARGET_RADIUS_DP = 24f;

    private HandleUtil() {
        super();
    }

    /** The touch radius in pixels. */
    public static float getTargetRadius(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TARGET_RADIUS_DP,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The corner within targetRadius of (x, y), else CENTER when the point is inside the window,
     * else null.
     */
    public static Handle getPressedHandle(float x, float y, float left, float top, float right, float bottom,
            float targetRadius) {
        if (near(x, y, left, top, targetRadius)) {
            return Handle.TOP_LEFT;
        } else if (near(x, y, right, top, targetRadius)) {
            return Handle.TOP_RIGHT;
        } else if (near(x, y, left, bottom, targetRadius)) {
            return Handle.BOTTOM_LEFT;
        } else if (near(x, y, right, bottom, targetRadius)) {
            return Handle.BOTTOM_RIGHT;
        } else if (x > left && x < right && y > top && y < bottom) {
            return Handle.CENTER;
        }
        return null;
    }

    private static boolean near(float x, float y, float handleX, float handleY, float radius) {
        return Math.abs(x - handleX) <= radius && Math.abs(y - handleY) <= radius;
    }
}
