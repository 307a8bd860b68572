package com.baidu.voicesearch.middleware.utils;

/**
 * Debug switch of the voice search middleware. Debug screens and debug output are shown only
 * while it is set.
 */
public final class DebugConfig {

    /** Off in release builds. */
    public static final boolean DEBUG = false;

    private DebugConfig() {
    }
}
