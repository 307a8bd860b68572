/*
 * Writes 1 to KEY_IMSDK_ENV_SWITCH and commits before the toast is shown, so the value is already
 * stored when the message appears. The toast text matches the other environment handlers.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.searchbox.util.UiUtils;

class ImsdkEnvTestClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	ImsdkEnvTestClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(host.mContext.getApplicationContext()).edit();
		edit.putInt("KEY_IMSDK_ENV_SWITCH", 1);
		edit.commit();
		UiUtils.showToast("已切换到环境，重启搜索助手后生效", false);
	}
}
