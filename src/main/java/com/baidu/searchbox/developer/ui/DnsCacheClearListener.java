/*
 * On click, calls addHostMapping with the fixed argument "searchbox" on both the default and the
 * proxy HTTP manager singletons, so both managers receive the same call.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.ProxyHttpManager;

class DnsCacheClearListener implements View.OnClickListener {

	final DebugFeaturesLayout host;
	 DnsCacheClearListener(DebugFeaturesLayout host) { this.host = host; }

	@Override
	public void onClick(View v) {
		DefaultHttpManager.getInstance(host.mContext).addHostMapping("searchbox");
		ProxyHttpManager.getInstance(host.mContext).addHostMapping("searchbox");
	}
}
