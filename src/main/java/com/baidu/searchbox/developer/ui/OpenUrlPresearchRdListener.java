/*
 * Writes the boolean OPEN_URL_WITH_PRESEARCH_RD on every change, checked or not. It commits
 * synchronously, so the stored flag follows the last toggle before the handler returns.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class OpenUrlPresearchRdListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	OpenUrlPresearchRdListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("OPEN_URL_WITH_PRESEARCH_RD", isChecked);
		edit.commit();
	}
}
