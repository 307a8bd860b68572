package com.baidu.android.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * The gate between the main screen's start and the building of its interface, where dialogs
 * that must be answered first would show. This build asks nothing at start (the introduction
 * and the permission request are the main screen's own), so the main screen is told at once
 * and no start-up dialog ever shows.
 */
public final class StartupDialogManager {

    private StartupDialogManager() {
    }

    /** Calls back {@link MainUiCallback#onMainUiReady} with the saved state. */
    public static void showIfNeeded(Activity activity, MainUiCallback callback, Bundle savedInstanceState) {
        if (callback != null) {
            callback.onMainUiReady(savedInstanceState);
        }
    }

    /** True while a start-up dialog shows over the activity: never in this build. */
    public static boolean isDialogShowing(Activity activity) {
        return false;
    }

    /** Closes a start-up dialog that still shows: there is none in this build. */
    public static void release() {
    }

    /** Forgets the main screen's callback: none is kept in this build. */
    public static void releaseListener() {
    }
}
