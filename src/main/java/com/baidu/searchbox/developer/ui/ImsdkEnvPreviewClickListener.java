/*
 * Writes 3 to KEY_IMSDK_ENV_SWITCH and shows the shared toast. The key holds a single int, so
 * whichever of the 0, 1 and 3 handlers ran last decides the stored value.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.searchbox.util.UiUtils;

class ImsdkEnvPreviewClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	ImsdkEnvPreviewClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(host.mContext.getApplicationContext()).edit();
		edit.putInt("KEY_IMSDK_ENV_SWITCH", 3);
		edit.commit();
		UiUtils.showToast("已切换到环境，重启搜索助手后生效", false);
	}
}
