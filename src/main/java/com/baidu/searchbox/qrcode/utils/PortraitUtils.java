/*
 * Chooses the camera rotation for portrait mode. getPortraitDegree returns 270 only when
 * Build.MODEL exactly and case-sensitively equals one of the listed models, and 90 otherwise.
 * supportCameraPortrait requires APIUtils.hasFroyo() and excludes one Build.PRODUCT value.
 */
package com.baidu.searchbox.qrcode.utils;

import android.os.Build;
import android.text.TextUtils;

public final class PortraitUtils {

    private static final String[] portraitModels = {"i700v",
                                                    "A862W",
                                                    "V8526"};

    private PortraitUtils() {
        super();
    }

    public static int getPortraitDegree() {
        int retDeg = 90; // Default value

        for (String model : portraitModels) {
            if (TextUtils.equals(model, Build.MODEL)) {
                retDeg = 270;
                break;
            }
        }

        return retDeg;
    }

    public static boolean supportCameraPortrait() {
        return APIUtils.hasFroyo() && !TextUtils.equals("GT-S5830i", Build.PRODUCT);
    }

}
