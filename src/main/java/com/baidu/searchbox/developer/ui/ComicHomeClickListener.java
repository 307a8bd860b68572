/*
 * Click handler that opens ComicHomeActivity with an explicit intent built on the host's context.
 * It launches through Utility.startActivitySafely rather than a direct startActivity call.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.comic.ComicHomeActivity;
import com.baidu.searchbox.util.Utility;

class ComicHomeClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	ComicHomeClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(host.getContext(), ComicHomeActivity.class);
		Utility.startActivitySafely(host.getContext(), intent);
	}
}
