package com.baidu.searchbox.qrcode.image.util;

/**
 * Aspect ratios of the crop window.
 */
public final class AspectRatioUtil {

    private AspectRatioUtil() {
        super();
    }

    /** width / height of the rectangle; 1 for a rectangle without height. */
    public static float calculateAspectRatio(float left, float top, float right, float bottom) {
        float height = bottom - top;
        if (height == 0) {
            return 1f;
        }
        return (right - left) / height;
    }
}
