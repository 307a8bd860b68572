/*
 * Chooses the SearchBoxConfig filter and switch checker.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.config.SearchBoxConfig;

public class DevSettingsInitializer {
    public static void initDebugFilters() {
        // Debug builds clear the filter; other builds install BaiduPartFilter only when the
        // dev_settings flag is true, otherwise the filter is left as is.
        if (AppRuntime.DEBUG) {
            SearchBoxConfig.setConfigFilter(null);
        } else if (QuickConfig.getInstance().getBoolean("dev_settings", false)) {
            SearchBoxConfig.setConfigFilter(new BaiduPartFilter());
        }
        // Installed in every case.
        SearchBoxConfig.setSwitchChecker(new AbTestSwitchChecker());
    }
}
