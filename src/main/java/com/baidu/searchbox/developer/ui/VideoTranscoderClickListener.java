/*
 * Click handler that opens VideoTranscoderActivity with an explicit intent and no extras. It uses
 * the host's context both to build the intent and for the startActivitySafely call.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.videocapture.transcoder.VideoTranscoderActivity;

class VideoTranscoderClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;
	VideoTranscoderClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.getContext(), VideoTranscoderActivity.class);
		Utility.startActivitySafely(host.getContext(), intent);
	}
}
