package com.baidu.sapi2;

/**
 * Retries the SMS sign-in of the fast registration once the server asked to try again (system
 * error 2).
 */
class FastRegLoginRetryRunnable implements Runnable {
	final FastRegLoginCallback callback;

	FastRegLoginRetryRunnable(FastRegLoginCallback callback) {
		this.callback = callback;
	}

	public void run() {
		SapiWebView.FastRegAction action = this.callback.action;
		action.fastLogin(action.webView.getPhoneNumber(), action.smsContent);
	}
}
