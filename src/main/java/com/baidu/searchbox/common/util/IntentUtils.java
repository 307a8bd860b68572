package com.baidu.searchbox.common.util;

import android.app.Activity;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * Guards the app's entry points against intents whose extras can't be read, such as those
 * sent by another app with a class this app doesn't know: reading them would crash the app.
 * An activity started by such an intent is finished at once. Callers use several names for
 * the same two checks.
 */
public final class IntentUtils {

    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private static final String TAG = "IntentUtils";

    private IntentUtils() {
    }

    /**
     * True if the intent's extras can't be read. A null intent, or one without extras, is
     * valid.
     */
    public static boolean isInvalid(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            // Reading any extra unparcels them all, which fails for an unknown class.
            intent.getBooleanExtra("", false);
            return false;
        } catch (RuntimeException e) {
            if (DEBUG) {
                Log.w(TAG, "unreadable intent extras", e);
            }
            return true;
        }
    }

    /**
     * True if the activity's start intent can't be read; the activity is then finished, so
     * that the caller only has to return.
     */
    public static boolean isInvalid(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (isInvalid(activity.getIntent())) {
            activity.finish();
            return true;
        }
        return false;
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean isInvalidIntent(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean shouldSkipIntent(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean isLaunchRejected(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean isIntentInvalid(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean hasInvalidIntent(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean shouldIgnoreIntent(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean shouldSkipActivity(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean isIntentBlocked(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean isInvalidLaunch(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean shouldDelegate(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean checkIntent(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Activity)}. */
    public static boolean isInvalidActivity(Activity activity) {
        return isInvalid(activity);
    }

    /** Same as {@link #isInvalid(Intent)}. */
    public static boolean isInvalidIntent(Intent intent) {
        return isInvalid(intent);
    }

    /** Same as {@link #isInvalid(Intent)}. */
    public static boolean shouldSkipIntent(Intent intent) {
        return isInvalid(intent);
    }

    /** Same as {@link #isInvalid(Intent)}. */
    public static boolean isIntentInvalid(Intent intent) {
        return isInvalid(intent);
    }

    /** Same as {@link #isInvalid(Intent)}. */
    public static boolean isNewIntentBlocked(Intent intent) {
        return isInvalid(intent);
    }
}
