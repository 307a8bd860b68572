/*
 * Holds the search-prefetch debug flag, copied once from AppRuntime.GLOBAL_DEBUG.
 */
package com.baidu.browser.search2;

import com.baidu.searchbox.AppRuntime;

public final class PrefetchDebug {
    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
}
