/*
 * The held web view is used only as the toast's Context, and like any Toast this must run on a
 * thread that has a Looper.
 */
package com.baidu.sapi2;

import android.widget.Toast;

/**
 * Shows a fixed short toast.
 */
class TamperedPhoneToastRunnable implements Runnable {
	final SapiWebView webView;

	TamperedPhoneToastRunnable(SapiWebView webView) {
		this.webView = webView;
	}

	public void run() {
		Toast.makeText(this.webView.getContext(), "您的手机被恶意软件篡改，可能无法使用第三方帐号登录示例平台，请更换其他登录方式", Toast.LENGTH_SHORT).show();
	}
}
