package com.baidu.searchbox;

/**
 * The debug switch of {@link SearchBoxApp} under the name that the download lists read.
 */
public final class DebugConfig extends SearchBoxApp {

    private DebugConfig() {
        super(null);
    }
}
