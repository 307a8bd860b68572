/*
 * Checked-change handler that stores the switch state as a boolean under "KEY_HTTP_CLIENT_SWITCH"
 * in the application's default shared preferences. Code that reads that key sees the latest
 * toggle.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class HttpClientSwitchListener implements CompoundButton.OnCheckedChangeListener {
    HttpClientSwitchListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(
                debugTab.mContext.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("KEY_HTTP_CLIENT_SWITCH", isChecked);
        // commit() writes synchronously, so the value is persisted before the handler returns.
        editor.commit();
    }

    final DebugFeaturesLayout debugTab;
}
