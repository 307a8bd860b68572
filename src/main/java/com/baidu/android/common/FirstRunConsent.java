package com.baidu.android.common;

import android.content.Context;

import com.baidu.searchbox.database.AutoRefreshDbHelper;

/**
 * The pre-consent gate. On the first launch the main screen first asks the user to accept the
 * user-experience terms; until that is confirmed ("join_user_experience_new_created" in the
 * "settings" preferences), statistics stay off and side entries hand over to the main screen.
 */
public final class FirstRunConsent {

    private FirstRunConsent() {
    }

    /** True while this is the first launch and the user has not yet confirmed the first-run consent. */
    public static boolean isPending(Context context) {
        Context app = context.getApplicationContext();
        return AutoRefreshDbHelper.getInstance(app).isFirstLaunch()
                && !app.getSharedPreferences("settings", Context.MODE_PRIVATE)
                        .getBoolean("join_user_experience_new_created", false);
    }
}
