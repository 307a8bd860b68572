package com.baidu.searchbox.home.feed;

import com.baidu.searchbox.SearchBoxApp;

/**
 * All available debug flags in home-page channel.
 */
public final class DebugFlags {

    /**
     * True only when SearchBoxApp.DEBUG is true. "& true" leaves the value as it is.
     */
    public static final boolean DEBUG = SearchBoxApp.DEBUG & true;

}
