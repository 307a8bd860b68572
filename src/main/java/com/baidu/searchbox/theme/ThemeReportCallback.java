/*
 * Apply callback for server themes. On success it sends statistics event 229 with the key as
 * skinid and value "0" when isOptional, "1" otherwise. It then stores the version as
 * new_theme_version, which addPostData sends next time. On failure nothing is stored, so a later
 * response with that server version is processed again.
 */
package com.baidu.searchbox.theme;

import com.baidu.searchbox.theme.storage.ThemePreferences;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class ThemeReportCallback implements ThemeDataManager.ApplyCallback {
    final boolean isOptional;
    final String version;
    final ThemeDataListener parent;
    final String key;

    ThemeReportCallback(ThemeDataListener parent, String key, boolean isOptional, String version) {
        this.parent = parent;
        this.key = key;
        this.isOptional = isOptional;
        this.version = version;
    }

    @Override
    public void onApplyResult(boolean success) {
        if (success) {
            HashMap<String, String> data = new HashMap();
            data.put("skinid", this.key);
            if (this.isOptional) {
                data.put("value", "0");
            } else {
                data.put("value", "1");
            }
            UbcStatistics.onEvent("229", data);
            ThemePreferences.setString("new_theme_version", this.version);
        }
    }
}
