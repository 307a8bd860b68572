/*
 * Keeps one privilege tip with its validity window in the default shared preferences. getTipsText
 * returns the text only while the current time falls inside that window. Times are Unix seconds,
 * and both ends of the window count as inside.
 */
package com.baidu.searchbox.privilege;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrivilegeTipsStore {

    /**
     * 存储tips
     *
     * @param startTime 有效开始时间
     * @param endTime 有效结束时间
     * @param text 显示内容
     */
    public static void saveTips(Context context, String text, long startTime, long endTime) {
        // All three values go in one commit, so the text-key listener in PrivilegeNewsObservable
        // reads a window that matches the new text.
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
        ed.putString("my_privilege_tips_text_key", text);
        ed.putLong("my_privilege_tips_starttime", startTime);
        ed.putLong("my_privilege_tips_endtime", endTime);
        ed.commit();
    }

    /**
     * 在有效期内返回该值，否则返回null
     *
     * @param context
     * @return
     */
    public static String getTipsText(Context context) {
        String text;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long startTime = sp.getLong("my_privilege_tips_starttime", 0);
        long endTime = sp.getLong("my_privilege_tips_endtime", 0);
        // Milliseconds are divided down to seconds to match the stored times. With nothing stored,
        // both bounds are 0, so any current time is past the end and null is returned. A time
        // exactly equal to the start or the end still returns the text.
        long ts = System.currentTimeMillis() / 1000;
        if (ts >= startTime && ts <= endTime) {
            text = sp.getString("my_privilege_tips_text_key", null);
        } else {
            text = null;
        }
        return text;
    }
}
