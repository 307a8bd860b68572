package com.baidu.searchbox.util;

import android.content.Context;

/**
 * What the util library needs from the app that hosts it, set by the app at start in every
 * process.
 */
public final class UtilRuntime {

    /** The host app, as the util library sees it. */
    public interface UtilContext {
        /** The application context. */
        Context getAppContext();
    }

    private static volatile UtilContext sContext;

    private UtilRuntime() {
    }

    /** Sets the host app. */
    public static void setContext(UtilContext context) {
        sContext = context;
    }

    /** The host app, or null before it was set. */
    public static UtilContext getContext() {
        return sContext;
    }
}
