/*
 * Saves the switch state as the boolean KEY_HTTP_STATISTIC_SWITCH in default shared preferences.
 * Unlike the DNS stat switch, it changes no HTTP manager directly, so the code that reads the key
 * decides its effect.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class HttpStatisticSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	HttpStatisticSwitchListener(DebugFeaturesLayout host) { this.host = host; }

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_HTTP_STATISTIC_SWITCH", isChecked);
		edit.commit();
	}
}
