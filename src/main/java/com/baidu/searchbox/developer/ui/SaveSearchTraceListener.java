/*
 * Saves the checked state to KEY_SAVE_SEARCH_TRACE_SWITCH in default shared preferences via the
 * application context, committing synchronously. No trace is saved or cleared here; only the flag
 * is stored.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class SaveSearchTraceListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	SaveSearchTraceListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_SAVE_SEARCH_TRACE_SWITCH", isChecked);
		edit.commit();
	}
}
