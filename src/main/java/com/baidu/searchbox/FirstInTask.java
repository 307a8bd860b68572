package com.baidu.searchbox;

import com.baidu.searchbox.util.PreferenceUtils;

/**
 * Saves, off the main thread, whether the app has just come back from the background (true) or
 * is in use (false), so that other processes of the app can read the state BaseActivity keeps.
 */
class FirstInTask implements Runnable {

    /** Preference key of the saved state. */
    static final String KEY_FIRST_IN = "base_activity_first_in";

    @Override
    public void run() {
        PreferenceUtils.setBoolean(KEY_FIRST_IN, BaseActivity.isFirstIn());
    }
}
