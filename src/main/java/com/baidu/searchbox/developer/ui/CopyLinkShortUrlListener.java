/*
 * Saves the switch state as the boolean KEY_ON_COPY_LINK_SHORT_URL_SWITCH in default shared
 * preferences. This handler only stores the flag, so other code has to read that key to act on it.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class CopyLinkShortUrlListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	CopyLinkShortUrlListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_ON_COPY_LINK_SHORT_URL_SWITCH", isChecked);
		edit.commit();
	}
}
