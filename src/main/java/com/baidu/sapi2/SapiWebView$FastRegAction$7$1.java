package com.baidu.sapi2;

/**
 * Retries the SMS sign-in of the fast registration once the server asked to try again (system
 * error 2).
 */
class SapiWebView$FastRegAction$7$1 implements Runnable {
	final SapiWebView$FastRegAction$7 callback;

	SapiWebView$FastRegAction$7$1(SapiWebView$FastRegAction$7 callback) {
		this.callback = callback;
	}

	public void run() {
		SapiWebView.FastRegAction action = this.callback.action;
		action.fastLogin(action.webView.getPhoneNumber(), action.smsContent);
	}
}
