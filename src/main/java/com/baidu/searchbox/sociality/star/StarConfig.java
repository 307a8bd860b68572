/*
 * Supplies the launch commands for the star square and star search pages, and the on/off state of
 * the star feature, each read from string preferences. A stored command is returned only when it
 * is non-empty and Utility.isCommandAvaliable accepts it for the app context. Otherwise a built-in
 * JSON command is returned, so both getters always return a non-null string.
 */
package com.baidu.searchbox.sociality.star;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

public class StarConfig {
    /**
     * Returns the stored "pref_star_square_command". When that is missing, empty or rejected, it
     * returns the fixed JSON command whose class is StarSquareActivity.
     */
    public static final String getSquareCommand() {
        String squareCommand = PreferenceUtils.getString("pref_star_square_command", null);
        Context context = AppRuntime.getAppContext();
        if (!TextUtils.isEmpty(squareCommand) && Utility.isCommandAvaliable(context, squareCommand)) {
            return squareCommand;
        } else {
            return "{\"mode\":\"0\",\"intent\":\"intent:#Intent;B.bdsb_append_param=true;S.bdsb_light_start_url=https://mbd.baidu.com/webpage?type=star&action=square&source=bdbox_star&action=square;end\",\"class\":\"com.baidu.searchbox.sociality.star.activity.StarSquareActivity\",\"min_v\":\"24444928\"}";
        }
    }

    /**
     * Works the same way as getSquareCommand, but uses "pref_star_search_command" and falls back
     * to a command whose class is StarSearchActivity.
     */
    public static final String getSearchCommand() {
        String searchCommand = PreferenceUtils.getString("pref_star_search_command", null);
        Context context = AppRuntime.getAppContext();
        if (!TextUtils.isEmpty(searchCommand) && Utility.isCommandAvaliable(context, searchCommand)) {
            return searchCommand;
        } else {
            return "{\"mode\":\"0\",\"intent\":\"intent:#Intent;B.bdsb_append_param=true;S.bdsb_light_start_url=https://mbd.baidu.com/webpage?type=star&action=search&source=bdbox_star;end\",\"class\":\"com.baidu.searchbox.sociality.star.activity.StarSearchActivity\",\"min_v\":\"24444928\"}";
        }
    }

    /**
     * A missing key (which defaults to "1") and an empty stored value both count as on. Only a
     * non-empty value other than "1", such as "0", turns the switch off.
     */
    public static final boolean isStarSwitchOn() {
        String starSwitchOn = PreferenceUtils.getString("pref_star_switch_key", "1");
        if (TextUtils.isEmpty(starSwitchOn) || TextUtils.equals(starSwitchOn, "1")) {
            return true;
        } else {
            return false;
        }
    }
}
