package com.baidu.searchbox.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Work done for every activity of the app when it pauses.
 */
public final class ActivityPauseHelper {

    private ActivityPauseHelper() {
    }

    /** Hides the soft keyboard that the pausing activity opened, so it doesn't stay over the next screen. */
    public static void onPause(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
