/*
 * On click, resets the ThemePreferences int ab_exed_voice_tab to 0, with no other UI change or
 * prompt.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.theme.storage.ThemePreferences;

class VoiceTabResetClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	VoiceTabResetClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		ThemePreferences.setInt("ab_exed_voice_tab", 0);
	}
}
