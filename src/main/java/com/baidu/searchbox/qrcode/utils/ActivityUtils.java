package com.baidu.searchbox.qrcode.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a view's context, which may be wrapped (a theme or inflater wrapper).
 */
public final class ActivityUtils {

    private ActivityUtils() {
        super();
    }

    /** The activity that context is or wraps; null when there is none. */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return null;
    }

    /** Finishes the activity behind context; false when there is none. */
    public static boolean finish(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return false;
        }
        activity.finish();
        return true;
    }
}
