/*
 * Persists the switch as KEY_HTTP_DNS_STAT_SWITCH and applies it at once to both HTTP manager
 * singletons. Checking installs a NetRecorder as each manager's listener, and unchecking sets the
 * listener to null. The preference is written first, so the stored value matches the switch before
 * the listeners change.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.ProxyHttpManager;
import com.baidu.searchbox.http.statistics.HttpStatCallback;
import com.baidu.searchbox.net.record.NetRecorder;

class HttpDnsStatSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final DebugFeaturesLayout host;

	HttpDnsStatSwitchListener(DebugFeaturesLayout host) { this.host = host; }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                host.mContext.getApplicationContext()).edit();
		edit.putBoolean("KEY_HTTP_DNS_STAT_SWITCH", isChecked);
		edit.commit();
		if(isChecked) {
			// Each manager gets its own NetRecorder instance rather than a shared one.
			DefaultHttpManager.getInstance(host.mContext).setListener(new NetRecorder());
			ProxyHttpManager.getInstance(host.mContext).setListener(new NetRecorder());
		} else {
			// Unchecking hands null to both managers, matching the two calls in the checked
			// branch.
			DefaultHttpManager.getInstance(host.mContext).setListener((HttpStatCallback) null);
			ProxyHttpManager.getInstance(host.mContext).setListener((HttpStatCallback) null);
		}
	}
}
