/*
 * Stores the switch's checked state under KEY_DISABLE_HYBRID_UPDATE_SWITCH in default shared
 * preferences. It goes through the application context, so the same preference file is reached
 * whatever context the host holds.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class DisableHybridUpdateListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	DisableHybridUpdateListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_DISABLE_HYBRID_UPDATE_SWITCH", isChecked);
		edit.commit();
	}
}
