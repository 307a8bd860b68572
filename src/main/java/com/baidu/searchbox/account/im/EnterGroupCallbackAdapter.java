/*
 * Passes EnterGroupJsInterface outcomes to Utility.runOnUiThread. Success posts
 * FinishActivityRunnable with a delay argument of 300L, and failure posts
 * LightBrowserRefreshRunnable without a delay.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.util.Utility;

class EnterGroupCallbackAdapter implements EnterGroupJsInterface.InvokeCallback2 {

	final EnterGroupActivity activity;

	EnterGroupCallbackAdapter(EnterGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Utility.runOnUiThread(
				new FinishActivityRunnable(this),
				300L);
	}

	@Override
	public void onFail() {
		Utility.runOnUiThread(new LightBrowserRefreshRunnable(this));
	}

}
