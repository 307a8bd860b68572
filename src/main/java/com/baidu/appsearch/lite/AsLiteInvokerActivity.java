/*
 * Forwards the lite-launch intent to the app-search invoker activity. If the app-search package is
 * at version 16783368 or newer, it rewrites the action to the launch action and starts the
 * activity directly. Otherwise, or if that start fails, it keeps the lite action and runs the copy
 * through the plugin loader. Statistics events record which path was taken, and the activity
 * always finishes.
 */
package com.baidu.appsearch.lite;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.statistics2.StatisticsHelper;

public class AsLiteInvokerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		if (startIntent == null || !"com.baidu.appsearch.extinvoker.LITELAUNCH".equals(startIntent
				.getAction())) {
			finish();
			return;
		}
		FileLogger.log("AsLiteInvokerActivity", null);
		// The copy keeps every extra of the incoming intent; only its component and action are
		// changed.
		Intent intent = new Intent(startIntent);
		intent.setComponent(new ComponentName("com.baidu.appsearch",
				"com.baidu.appsearch.AppSearchInvokerActivity"));
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo("com.baidu.appsearch",
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		boolean isStartSuccess = false;
		if (packageInfo != null) {
			long version = packageInfo.versionCode;
			if (version >= 16783368) {
				intent.setAction("com.baidu.appsearch.extinvoker.LAUNCH");
				StatisticsHelper.onEvent(this,
						"016001",
						String.valueOf(3));

				try {
					startActivity(intent);
					isStartSuccess = true;
				} catch (ActivityNotFoundException e){
					isStartSuccess = false;
				}
			}
		}
		if (!isStartSuccess) {
			StatisticsHelper.onEvent(this,
					"016002",
					String.valueOf(3));
			// The lite action is restored because the direct-start branch may already have
			// replaced it.
			intent.setAction("com.baidu.appsearch.extinvoker.LITELAUNCH");
			TargetActivatorProxy.loadTargetAndRun(this, intent, 286261248,
					null);
		}
		finish();
	}
}
