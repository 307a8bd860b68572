/*
 * Mirrors the switch into the boolean KEY_HOME_FEED_SWITCH in default shared preferences. commit
 * writes synchronously, so the new value is stored before the handler returns.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class HomeFeedSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	HomeFeedSwitchListener(DebugFeaturesLayout host) { this.host = host; }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_HOME_FEED_SWITCH", isChecked);
		edit.commit();
	}
}
