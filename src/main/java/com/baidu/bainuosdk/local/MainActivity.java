/*
 * Portrait host activity that keeps the session timestamp current and forwards activity results to
 * its fragment field.
 */
package com.baidu.bainuosdk.local;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.bainuosdk.local.kuang.KuangAccountManager;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.ToastHelper;

public class MainActivity extends FragmentActivity {

	Fragment fragment;

	private static boolean finishOnNewIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// 检查距离上次更新时间是否超过15min
			long lastTsmcidUpdateTime = LocalPrefs.getTsmcidUpdateTime();
			long now = System.currentTimeMillis();
			// After more than 900000 ms (15 * 60 * 1000) since the stored time,
			// AppUtils.updateSession is called with null. Otherwise the stored time is refreshed,
			// so a return after 10 minutes (600000 ms) just moves the timestamp forward.
			if (now - lastTsmcidUpdateTime > 15 * 60 * 1000) {
				// 如果已经超过15min，触发更新
				AppUtils.updateSession(null);
			} else {
				LocalPrefs.saveTsmcidUpdateTime();
			}
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
		KuangAccountManager.isLogin();
	}

	@Override
	public void onPause() {
		super.onPause();
		ToastHelper.getInstance().cancel();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// Stopping also records the time, so the 15-minute window checked in onResume counts
			// from when the activity left the foreground.
			LocalPrefs.saveTsmcidUpdateTime();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.info("aa", "MainActivity onNewIntent");
		// Because the flag is static, the next new intent to any instance closes that activity
		// once and then resets the flag.
		if (finishOnNewIntent) {
			finishOnNewIntent = false;
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("aa", "MainActivity onDestroy");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (fragment != null) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the fragment only when the field is set.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
