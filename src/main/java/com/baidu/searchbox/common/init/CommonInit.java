package com.baidu.searchbox.common.init;

import android.app.Application;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.task.TaskScheduler;

/**
 * Makes the common library ready in every process of the app, first thing at start: the
 * application for the helpers that have no context of their own, and the background pool.
 */
public final class CommonInit {

    private CommonInit() {
    }

    /** Sets the common library up for the application. */
    public static void establish(Application app) {
        if (AppContextHolder.getApplication() == null) {
            AppContextHolder.init(app);
        }
        TaskScheduler.prepare();
    }
}
