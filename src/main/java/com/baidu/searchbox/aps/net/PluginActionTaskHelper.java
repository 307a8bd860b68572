package com.baidu.searchbox.aps.net;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Small rules for the server's plugin data: empty texts count as absent, and a version is enabled
 * unless the server's "disable" list names it.
 */
public final class PluginActionTaskHelper {
    private PluginActionTaskHelper() {
    }

    /** The text, or null when it is empty (so that it is not stored). */
    public static String getValidString(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }

    /** The versions in a "disable" list such as "3,5" or "[3,5]"; entries that are not numbers are skipped. */
    public static Set<Long> parseDisable(String disable) {
        Set<Long> versions = new HashSet<Long>();
        if (TextUtils.isEmpty(disable)) {
            return versions;
        }
        String list = disable.replace("[", "").replace("]", "");
        for (String item : list.split(",")) {
            String value = item.trim().replace("\"", "");
            if (value.length() == 0) {
                continue;
            }
            try {
                versions.add(Long.parseLong(value));
            } catch (NumberFormatException e) {
                // not a version; skipped
            }
        }
        return versions;
    }

    /** True unless the version is in the "disable" list. */
    public static boolean isEnable(long version, String disable) {
        return !parseDisable(disable).contains(version);
    }
}
