package com.baidu.searchbox;

/**
 * The app-wide state of {@link SearchBoxApp} under the name that the video views read.
 */
public final class AppGlobals extends SearchBoxApp {

    private AppGlobals() {
        super(null);
    }
}
