/*
 * Exposes the search box debug flag, read once when the class loads.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.config.SearchBoxConfig;

public class CommonConfig {
    public static final boolean DEBUG = SearchBoxConfig.isDebug();
}
