package com.baidu.ubc;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Build switches of the UBC code.
 */
final class AppSettings {
    /** Follows the app's debug switch. */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private AppSettings() {
    }
}
