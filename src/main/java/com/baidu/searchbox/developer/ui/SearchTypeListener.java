/*
 * Treats three check boxes as one exclusive choice of search type. It saves "sync_search",
 * "async_search" or "ab_search" under KEY_USE_SEARCH_TYPE for the box just checked and unchecks
 * the other two.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class SearchTypeListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;
	final CheckBox syncBox;
	final CheckBox asyncBox;
	final CheckBox abBox;

	SearchTypeListener(DebugFeaturesLayout host, CheckBox syncBox, CheckBox asyncBox, CheckBox abBox) {
		this.host = host;
		this.syncBox = syncBox;
		this.asyncBox = asyncBox;
		this.abBox = abBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a checked event writes. If the boxes share this listener, the setChecked(false)
		// calls below come back with isChecked false and stop here, so one click produces one
		// write.
		if (isChecked) {
			String value = "sync_search";
			if (buttonView == syncBox) {
				asyncBox.setChecked(false);
				abBox.setChecked(false);
			} else if (buttonView == asyncBox) {
				value = "async_search";
				syncBox.setChecked(false);
				abBox.setChecked(false);
			} else if (buttonView == abBox) {
				value = "ab_search";
				syncBox.setChecked(false);
				asyncBox.setChecked(false);
			}
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(host.mContext.getApplicationContext()).edit();
			edit.putString("KEY_USE_SEARCH_TYPE", value);
			edit.commit();
		}
	}
}
