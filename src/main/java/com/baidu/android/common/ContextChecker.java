package com.baidu.android.common;

import android.app.Activity;

/**
 * Tells whether an activity can still show something.
 */
public final class ContextChecker {

    private ContextChecker() {
    }

    /** True if the activity exists and is neither finishing nor destroyed. */
    public static boolean isReady(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
