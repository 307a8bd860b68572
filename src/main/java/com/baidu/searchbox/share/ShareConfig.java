/*
 * Holds the share code's debug flag, read from SearchBoxConfig when the class is initialized.
 */
package com.baidu.searchbox.share;

import com.baidu.searchbox.config.SearchBoxConfig;

public class ShareConfig {
    public static boolean DEBUG = SearchBoxConfig.isDebug();
}
