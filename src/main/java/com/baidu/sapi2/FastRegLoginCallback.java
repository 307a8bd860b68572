/*
 * Finishes a fast-registration login from the server reply as a new or existing account, and calls
 * the action's cleanup on success and on final failure.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

class FastRegLoginCallback implements SapiCallBack<SapiAccountResponse> {
	final SapiWebView.FastRegAction action;

	FastRegLoginCallback(SapiWebView.FastRegAction action) {
		this.action = action;
	}

	public void onSuccess(SapiAccountResponse response) {
		if(response.newReg) {
			SapiWebView.finishNewAccountLogin(this.action.webView, response);
		} else {
			SapiWebView.finishExistingAccountLogin(this.action.webView, response);
		}

		this.action.cleanup();
	}

	public void onNetworkFailed() {
		this.action.handleFailure();
		this.action.cleanup();
	}

	public void onSystemError(int errorCode) {
		// Error code 2 posts a retry after 400 ms and skips cleanup, so the action stays live; any
		// other code fails and cleans up.
		switch(errorCode) {
		case 2:
			this.action.webView.postDelayed(new FastRegLoginRetryRunnable(this), 400L);
			break;
		default:
			this.action.handleFailure();
			this.action.cleanup();
		}

	}
}
