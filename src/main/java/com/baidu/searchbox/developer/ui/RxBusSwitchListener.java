/*
 * Records the switch state as the boolean KEY_RX_BUS_SWITCH in default shared preferences. Both
 * checking and unchecking write, so the key exists after the first toggle.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class RxBusSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	RxBusSwitchListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_RX_BUS_SWITCH", isChecked);
		edit.commit();
	}
}
