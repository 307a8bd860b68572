package com.baidu.searchbox;

import android.app.Application;

/**
 * The application's runtime: the name under which the Application creates its delegate and under
 * which most callers reach the app-wide state. It is the same class as {@link SearchBoxApp}; the
 * static state and the lifecycle work all live there.
 */
public class AppRuntime extends SearchBoxApp {

    AppRuntime(Application application) {
        super(application);
    }
}
