/*
 * Negates TextUtils.isEmpty: true only for a non-null, non-empty string.
 */
package com.baidu.browser.lightapp;

import android.text.TextUtils;

public final class LightAppTextUtils {

    public static boolean isNonEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

}
