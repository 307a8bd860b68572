/*
 * Passes the toggle's checked state straight to ADRequester.setOnlineUrl: checking passes true and
 * unchecking passes false. Nothing is written to preferences here.
 */
package com.baidu.searchbox.developer.ui;

import android.widget.CompoundButton;

import com.baidu.searchbox.feed.net.ADRequester;

class AdRequestSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	 AdRequestSwitchListener(DebugFeaturesLayout host) { this.host = host; }

	 @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			ADRequester.setOnlineUrl(true);
		} else {
			ADRequester.setOnlineUrl(false);
		}
	}
}
