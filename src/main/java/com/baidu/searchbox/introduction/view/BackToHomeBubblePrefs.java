/*
 * Stores in the default shared preferences whether the back-to-home bubble still needs showing.
 * The flag reads true until setNeedShow writes it, and a null context makes the write a no-op.
 */
package com.baidu.searchbox.introduction.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * @Description 返回主页气泡存储工具类
 *
 */
public final class BackToHomeBubblePrefs {
    public static void setNeedShow(Context context, boolean need) {
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("home_feedbar_back_home_bubble_key", need);
            // commit writes synchronously, so a later isNeedShow sees the new value.
            editor.commit();
        }
    }

    public static boolean isNeedShow(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("home_feedbar_back_home_bubble_key", true);
    }
}
