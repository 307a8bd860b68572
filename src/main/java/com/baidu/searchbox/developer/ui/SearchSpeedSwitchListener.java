/*
 * Stores the switch as the boolean KEY_OPEN_SEARCH_SPEED_SWITCH in default shared preferences. The
 * write happens on every state change, and the value is committed before the handler returns.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class SearchSpeedSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	SearchSpeedSwitchListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_OPEN_SEARCH_SPEED_SWITCH", isChecked);
		edit.commit();
	}
}
