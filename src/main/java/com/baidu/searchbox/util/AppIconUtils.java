package com.baidu.searchbox.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Helpers of the app-store icons that the app puts on the launcher: the intent they open, and
 * a record of when each was last used.
 */
public final class AppIconUtils {

    /** The extra that names the icon that started an activity. */
    public static final String EXTRA_ICON_NAME = "icon_name";
    private static final String PREFS = "app_icon_launch";

    private AppIconUtils() {
    }

    /** An intent that opens the given activity, with optional data and extras. */
    public static Intent createInvokeIntent(String action, String packageName, String className,
            Uri data, Bundle extras, int flags) {
        Intent intent = new Intent(action);
        intent.setClassName(packageName, className);
        if (data != null) {
            intent.setData(data);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        return intent;
    }

    /** Starts the intent, naming the icon that started it; false if nothing can open it. */
    public static boolean startWithIconName(Context context, Intent intent, String iconName) {
        if (context == null || intent == null) {
            return false;
        }
        intent.putExtra(EXTRA_ICON_NAME, iconName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Records that the icon of the given activity was used: its label and the time. */
    public static void recordIconLaunch(Context context, String packageName, String className, String label) {
        if (context == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(packageName + "/" + className, (label == null ? "" : label) + "|" + System.currentTimeMillis())
                .apply();
    }
}
