/*
 * On click, calls StartupHelper.warmUp with the host's context. The clicked view itself is not
 * read.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.startup.StartupHelper;

class DebugActionClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;
	DebugActionClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		StartupHelper.warmUp(host.getContext());
	}
}
