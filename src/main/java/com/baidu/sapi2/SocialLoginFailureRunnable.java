/*
 * Reports a failed social login to the authorization listener with the response's error code and
 * message, records a failure event, and clears the pending social result.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.passhost.event.EventReporter;
import com.baidu.sapi2.passhost.pluginsdk.service.IEventCenterService;
import com.baidu.sapi2.shell.response.SocialResponse;

class SocialLoginFailureRunnable implements Runnable {
	final SapiWebView webView;
	final SocialResponse response;

	SocialLoginFailureRunnable(SapiWebView webView, SocialResponse response) {
		this.webView = webView;
		this.response = response;
	}

	public void run() {
		if(this.webView.authorizationListener != null) {
			this.webView.authorizationListener.onFailed(this.response.errorCode, this.response.errorMsg);
			EventReporter.report(11005, new Object[]{IEventCenterService.EventResult.PHASE.FAILURE});
		}
		// The pending result is cleared even when no listener is set.
		this.webView.pendingSocialResult = null;
	}
}
