/*
 * Runs when the SMS does not arrive in time: hides loading and falls back to login with the web
 * view's phone number.
 */
package com.baidu.sapi2;

class FastRegTimeoutRunnable implements Runnable {
	final SapiWebView.FastRegAction action;
	final SapiWebView webView;

	FastRegTimeoutRunnable(SapiWebView.FastRegAction action, SapiWebView webView) {
		this.action = action;
		this.webView = webView;
	}

	public void run() {
		this.action.webView.hideLoading();
		this.action.fallbackLogin(this.action.webView.getPhoneNumber());
	}
}
