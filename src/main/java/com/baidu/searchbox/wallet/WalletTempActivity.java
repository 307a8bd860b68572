/*
 * Trampoline activity. It reads an intent: URI from the extra_intent extra, relaunches that target
 * as a new task through TargetActivatorProxy, and finishes itself at once. Any missing, replayed
 * or unparsable input just finishes it.
 */
package com.baidu.searchbox.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;

import java.net.URISyntaxException;

public class WalletTempActivity extends BaseActivity {
	
	private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DEBUG) {
			Log.d("WalletTempActivity", "WalletTempActivity onCreate");
		}
		Intent waletIntent = getIntent();
		// 没有intent或从最近任务启动时直接finish
		if (waletIntent == null) {
			finish();
			return;
		}
		if ((waletIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			finish();
			return;
		}

		String realIntentUrl = waletIntent
				.getStringExtra("extra_intent");
		if (TextUtils.isEmpty(realIntentUrl)) {
			finish();
			return;
		}

		// 解析extra_intent中的intent，并以新任务启动目标
		Intent realIntent = null;
		try {
			// URI_INTENT_SCHEME parses the intent: URI format, which encodes the action, component
			// and extras in the string. A parse error leaves realIntent null, which the check
			// below handles.
			realIntent = Intent.parseUri(realIntentUrl,
					Intent.URI_INTENT_SCHEME);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		if (realIntent == null) {
			finish();
			return;
		}
		// Clearing the selector and the read and write URI grant flags means the relaunched intent
		// resolves by its own fields and carries no URI permission grants.
		realIntent.setSelector(null);
		realIntent.setFlags(realIntent.getFlags()
				& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

		// These flags are passed to loadTargetAndRun separately instead of being set on realIntent
		// here.
		int flag = Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
				| Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
		TargetActivatorProxy.loadTargetAndRun(this, realIntent, flag, null);
		finish();
	}

	@Override
	protected void onRestart() {
		// Returning to this activity finishes it, since it shows no content of its own.
		super.onRestart();
		finish();
	}
}
