/*
 * Stores the switch as KEY_HTTP_DNS_SWITCH and passes the same flag to setDnsCacheEnabled on both
 * the default and the proxy HTTP managers. The saved setting and the live managers therefore
 * change together.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.ProxyHttpManager;

class HttpDnsSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	HttpDnsSwitchListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_HTTP_DNS_SWITCH", isChecked);
		edit.commit();
		// Both managers receive the identical isChecked value, so a toggle never leaves one
		// enabled and the other disabled.
		DefaultHttpManager.getInstance(host.mContext).setDnsCacheEnabled(isChecked);
		ProxyHttpManager.getInstance(host.mContext).setDnsCacheEnabled(isChecked);
	}
}
