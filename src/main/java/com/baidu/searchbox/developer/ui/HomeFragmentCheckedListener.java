/*
 * Persists the switch's checked state as KEY_HOME_FRAGMENT in the default shared preferences every
 * time it toggles.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * 首页Fragment化入口开关处理
 */
class HomeFragmentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DebugFeaturesLayout host;

    HomeFragmentCheckedListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uses the application context, so the same app-wide default preferences file is written
        // no matter which activity hosts the layout.
        SharedPreferences.Editor e =
            PreferenceManager.getDefaultSharedPreferences(host.mContext.getApplicationContext())
                .edit();
        e.putBoolean("KEY_HOME_FRAGMENT", isChecked);
        // commit blocks the click thread until the value is written.
        e.commit();
    }
}
