package com.baidu.searchbox.share.social.core.utils;

import android.content.Context;

import com.baidu.searchbox.share.social.share.SocialShare;

/**
 * Stand-in for the share SDK's panel colours: light colours for the LIGHT theme, dark ones for
 * DARK and NIGHT, so that text stays readable on its background and pressed items differ.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    private static boolean isDark(Context context) {
        return SocialShare.getInstance(context).getTheme() != SocialShare.Theme.LIGHT;
    }

    public static String getMenuBackgroundColor(Context context) {
        return isDark(context) ? "#1F1F1F" : "#F5F5F5";
    }

    public static String getDividerColor(Context context) {
        return isDark(context) ? "#333333" : "#DDDDDD";
    }

    public static String getCancelButtonTextColor(Context context) {
        return isDark(context) ? "#BBBBBB" : "#333333";
    }

    public static String getGridItemTextColor(Context context) {
        return isDark(context) ? "#999999" : "#555555";
    }

    public static String getItemNormalColor(Context context) {
        return isDark(context) ? "#2B2B2B" : "#FFFFFF";
    }

    public static String getItemPressedColor(Context context) {
        return isDark(context) ? "#444444" : "#E0E0E0";
    }
}
