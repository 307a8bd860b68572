/*
 * Completes a social login: the authorization listener sees the account first, then it is shared,
 * success is notified with an unknown account type, and the pending social result is cleared.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.utils.L;
import com.baidu.sapi2.utils.enums.AccountType;
import com.baidu.sapi2.share.AccountSharer;

class SocialLoginSuccessRunnable implements Runnable {
	final SapiWebView webView;
	final SapiAccount account;

	SocialLoginSuccessRunnable(SapiWebView webView, SapiAccount account) {
		this.webView = webView;
		this.account = account;
	}

	public void run() {
		// Listener errors are logged, so the remaining steps still run.
		try {
			if(this.webView.authorizationListener != null) {
				this.webView.authorizationListener.beforeSuccess(this.account);
			}
		} catch (Throwable e) {
			L.e(e);
		}
		AccountSharer.getInstance().shareAccount(this.account);
		SapiWebView.notifyLoginSuccess(this.webView, AccountType.UNKNOWN);
		this.webView.pendingSocialResult = null;
	}
}
