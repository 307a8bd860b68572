package com.baidu.searchbox.util.startup;

import android.app.Application;

import com.baidu.searchbox.common.task.TaskScheduler;

/**
 * The main process's start-up step after the libraries are set up: gets the background pool
 * ready for the start-up work that follows.
 */
public class ApplicationStartupTask {

    private final Application mApplication;

    /** A start-up step for the application. */
    public ApplicationStartupTask(Application application) {
        mApplication = application;
    }

    /** Starts the background pool's threads. */
    public void execute() {
        if (mApplication != null) {
            TaskScheduler.start();
        }
    }
}
