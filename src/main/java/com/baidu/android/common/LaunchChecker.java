package com.baidu.android.common;

import android.app.Activity;

/**
 * Tells an activity in onCreate whether to stop building itself, because it is already being
 * finished (for example after its start intent was found invalid).
 */
public final class LaunchChecker {

    private LaunchChecker() {
    }

    /** True if the activity is missing or already finishing. */
    public static boolean shouldAbort(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}
