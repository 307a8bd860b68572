package com.baidu.searchbox.util;

import android.content.Context;

import com.baidu.searchbox.common.task.TaskScheduler;

/**
 * Restarts or ends the app when a change only takes effect in a new process: a new web
 * kernel, another server environment or config file from the developer settings, or the
 * user's choice to leave when a required permission is refused. A restart schedules the main
 * screen a moment ahead, clears the task and, if asked, kills this process.
 */
public final class RuntimeEnvUtils {

    /** How long after the kill the app comes back, in milliseconds. */
    private static final long RESTART_DELAY_MILLIS = 500L;

    private RuntimeEnvUtils() {
    }

    /** Restarts the app and kills this process. */
    public static void restartApp(Context context) {
        restartApp(context, true);
    }

    /** Restarts the app; kills this process if asked. */
    public static void restartApp(Context context, boolean killProcess) {
        restartApp(context, killProcess, false);
    }

    /**
     * Restarts the app; kills this process if asked. firstInZeus tells the main screen that
     * this is the first start on a new web kernel.
     */
    public static void restartApp(Context context, boolean killProcess, boolean firstInZeus) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TaskScheduler.execute(new RestartTask(app, true, true, firstInZeus, RESTART_DELAY_MILLIS, killProcess),
                "restart_app");
    }

    /** Same as {@link #restartApp(Context, boolean, boolean)}. */
    public static void restart(Context context, boolean killProcess, boolean firstInZeus) {
        restartApp(context, killProcess, firstInZeus);
    }

    /** Same as {@link #restartApp(Context)}. */
    public static void restartApplication(Context context) {
        restartApp(context, true);
    }

    /** A new server environment was stored: restarts so that it is used. */
    public static void setEnvAndRestart(Context context, boolean killProcess) {
        restartApp(context, killProcess);
    }

    /** A setting that is read at start changed: restarts so that it is used. */
    public static void reload(Context context, boolean killProcess) {
        restartApp(context, killProcess);
    }

    /** A new config was saved: restarts so that it is read. */
    public static void applyConfig(Context context, boolean killProcess) {
        restartApp(context, killProcess);
    }

    /** The config file changed (was removed): restarts when asked, so that it is read again. */
    public static void setConfigChanged(Context context, boolean restart) {
        if (restart) {
            restartApp(context, true);
        }
    }

    /** A new web kernel is ready: the user agent is read again from it. */
    public static void refreshRuntimeEnv(Context context) {
        UrlProcessor.getInstance(context).onWebkitInited();
    }

    /** Ends the app: clears its task and kills this process, without coming back. */
    public static void exitApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TaskScheduler.execute(new RestartTask(app, false, false, false, 0L, true), "exit_app");
    }

    /** The user left a dialog that the app can't go on without: ends the app. */
    public static void handleDialogDismiss(Context context) {
        exitApp(context);
    }
}
