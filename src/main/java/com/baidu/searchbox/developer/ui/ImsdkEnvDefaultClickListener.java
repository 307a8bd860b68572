/*
 * Click handler that writes the int 0 to KEY_IMSDK_ENV_SWITCH in default shared preferences and
 * then shows a fixed short toast. The test and preview handlers write 1 and 3 to the same key.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.searchbox.util.UiUtils;

class ImsdkEnvDefaultClickListener implements View.OnClickListener {

	final DebugFeaturesLayout host;

	ImsdkEnvDefaultClickListener(DebugFeaturesLayout host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(host.mContext.getApplicationContext()).edit();
		edit.putInt("KEY_IMSDK_ENV_SWITCH", 0);
		edit.commit();
		UiUtils.showToast("已切换到环境，重启搜索助手后生效", false);
	}
}
