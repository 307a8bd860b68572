/*
 * Stores the checked state as OPEN_URL_WITH_PRESEARCH_DEBUG in default shared preferences through
 * the application context. This listener only persists the flag and changes no behaviour itself.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class OpenUrlPresearchDebugListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	OpenUrlPresearchDebugListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("OPEN_URL_WITH_PRESEARCH_DEBUG", isChecked);
		edit.commit();
	}
}
