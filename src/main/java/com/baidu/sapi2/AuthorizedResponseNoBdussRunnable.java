/*
 * Reports a login failure to the web view's authorization listener with the fixed code -100 and a
 * fixed message, then records a failure event.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.passhost.event.EventReporter;
import com.baidu.sapi2.passhost.pluginsdk.service.IEventCenterService;

class AuthorizedResponseNoBdussRunnable implements Runnable {
	final SapiWebView.AuthorizedResponseInterpreter interpreter;

	AuthorizedResponseNoBdussRunnable(SapiWebView.AuthorizedResponseInterpreter interpreter) {
		this.interpreter = interpreter;
	}

	public void run() {
		// Both the listener call and the event report are skipped when no listener is set.
		if(this.interpreter.webView.authorizationListener != null) {
			this.interpreter.webView.authorizationListener.onFailed(-100, "登录失败");
			EventReporter.report(11005, new Object[]{IEventCenterService.EventResult.PHASE.FAILURE});
		}

	}
}
