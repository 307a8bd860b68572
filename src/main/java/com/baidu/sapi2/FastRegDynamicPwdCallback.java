/*
 * Handles the reply to a dynamic password request during fast registration. On success the SMS
 * content goes to the web view and a 15-second timeout is armed. On either failure the SMS login
 * page is loaded instead, with regLink=0 added to the login URL.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;

class FastRegDynamicPwdCallback implements SapiCallBack<SapiResponse> {
	final SapiWebView.FastRegAction action;

	FastRegDynamicPwdCallback(SapiWebView.FastRegAction action) {
		this.action = action;
	}

	public void onSuccess(SapiResponse response) {
		SapiWebView.onFastRegSmsSent(this.action.webView, this.action.smsContent);
		this.action.handler.postDelayed(this.action.timeoutRunnable, 15000L);
	}

	public void onNetworkFailed() {
		this.action.webView.loadUrl(SapiAccountManager.getInstance().getAccountService().getLoginUrl() + "&regLink=0#sms_login");
	}

	public void onSystemError(int errorCode) {
		this.action.webView.loadUrl(SapiAccountManager.getInstance().getAccountService().getLoginUrl() + "&regLink=0#sms_login");
	}
}
