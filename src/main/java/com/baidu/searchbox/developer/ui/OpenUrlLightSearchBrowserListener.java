/*
 * Saves the switch to the boolean OPEN_URL_WITH_LIGHT_SEARCH_BROWSER in default shared
 * preferences. It is one of four open-URL switches, and each writes its own key, so any
 * combination can be stored at once.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class OpenUrlLightSearchBrowserListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	OpenUrlLightSearchBrowserListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("OPEN_URL_WITH_LIGHT_SEARCH_BROWSER", isChecked);
		edit.commit();
	}
}
