/*
 * Exposes the app-wide debug flag, fixed when the class loads.
 */
package com.baidu.searchbox.safeurl;

import com.baidu.searchbox.common.runtime.AppContextHolder;

public class SafeUrlDebugConfig {
    public static final boolean GLOBAL_DEBUG = AppContextHolder.GLOBAL_DEBUG;

}
