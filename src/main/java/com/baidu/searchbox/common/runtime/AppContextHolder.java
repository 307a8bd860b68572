package com.baidu.searchbox.common.runtime;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application so that code without a context of its own (helpers, tasks, static
 * utilities) can reach it. The Application sets it first thing in attachBaseContext.
 */
public final class AppContextHolder {

    /** The switch that every DEBUG flag of the app derives from; off in a release build. */
    public static final boolean GLOBAL_DEBUG = false;

    private static Application sApplication;

    private AppContextHolder() {
    }

    /** Stores the application; called once by the Application. */
    public static void init(Application application) {
        sApplication = application;
    }

    /** The application, or null before {@link #init} ran. */
    public static Application getApplication() {
        return sApplication;
    }

    /** The application context, or null before {@link #init} ran. */
    public static Context getAppContext() {
        return sApplication;
    }
}
