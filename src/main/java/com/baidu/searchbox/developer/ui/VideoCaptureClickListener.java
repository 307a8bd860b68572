/*
 * Starts whichever activity handles the VIDEO_CAPTURE action, through startActivitySafely. It
 * passes the int extras min_time and max_time, written as 5 * 1000 and 30 * 1000.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.util.Utility;

class VideoCaptureClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;
	VideoCaptureClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("com.baidu.searchbox.action.VIDEO_CAPTURE");
		intent.putExtra("min_time", 5 * 1000);
		intent.putExtra("max_time", 30 * 1000);
		Utility.startActivitySafely(host.getContext(), intent);
	}
}
