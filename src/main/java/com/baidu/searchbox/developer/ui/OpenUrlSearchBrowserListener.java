/*
 * Persists the switch as OPEN_URL_WITH_SEARCH_BROWSER. Nothing here makes it exclusive with the
 * light-browser or presearch switches, because each of them writes only its own key.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class OpenUrlSearchBrowserListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	OpenUrlSearchBrowserListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("OPEN_URL_WITH_SEARCH_BROWSER", isChecked);
		edit.commit();
	}
}
