/*
 * Reports a failed authorized response by passing the response's error code and message to the web
 * view's authorization listener, then records a failure event with event code 11005.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.passhost.event.EventReporter;
import com.baidu.sapi2.passhost.pluginsdk.service.IEventCenterService;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

class AuthorizedResponseErrorRunnable implements Runnable {
	final SapiWebView.AuthorizedResponseInterpreter interpreter;
	final SapiAccountResponse response;

	AuthorizedResponseErrorRunnable(SapiWebView.AuthorizedResponseInterpreter interpreter, SapiAccountResponse response) {
		this.interpreter = interpreter;
		this.response = response;
	}

	public void run() {
		// With no listener set, nothing happens, and the failure event is not reported either.
		if(this.interpreter.webView.authorizationListener != null) {
			this.interpreter.webView.authorizationListener.onFailed(this.response.errorCode, this.response.errorMsg);
			EventReporter.report(11005, new Object[]{IEventCenterService.EventResult.PHASE.FAILURE});
		}

	}
}
