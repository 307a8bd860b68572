package com.baidu.searchbox.browser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Scripts that the app runs in its pages, kept by number in the "browser_scripts" preferences
 * (script 1 runs after each page of the command pages), and the last state that a command screen
 * reported.
 */
public final class BrowserScripts {
    private static final String PREFS = "browser_scripts";
    private static final String KEY_SCRIPT = "script_";
    private static int sActivityState;

    private BrowserScripts() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The script with this number, or "" when there is none. */
    public static String getScript(Context context, int id) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_SCRIPT + id, "");
    }

    /** A command screen reports its state (2: attached to its window). */
    public static void notifyActivityState(Activity activity, int state) {
        sActivityState = state;
    }
}
