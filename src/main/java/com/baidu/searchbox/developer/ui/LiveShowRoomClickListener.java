/*
 * Starts RoomListActivity with startActivity called directly on the host's stored context, not
 * through the Utility.startActivitySafely wrapper that the other launch handlers use.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.liveshowtest.RoomListActivity;

class LiveShowRoomClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	LiveShowRoomClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.mContext, RoomListActivity.class);
		host.mContext.startActivity(intent);
	}
}
