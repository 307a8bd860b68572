/*
 * Runs the success steps for an account login in a fixed order: the listener sees the account
 * first, then the account is shared, then the web view is notified with the response's account
 * type.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.shell.response.SapiAccountResponse;
import com.baidu.sapi2.utils.L;
import com.baidu.sapi2.share.AccountSharer;

class AccountLoginSuccessRunnable implements Runnable {
	final SapiWebView webView;
	final SapiAccount account;
	final SapiAccountResponse response;

	AccountLoginSuccessRunnable(SapiWebView webView, SapiAccount account, SapiAccountResponse response) {
		this.webView = webView;
		this.account = account;
		this.response = response;
	}

	public void run() {
		// A throwing listener is logged and swallowed, so sharing and the success notice still
		// run.
		try {
			if(this.webView.authorizationListener != null) {
				this.webView.authorizationListener.beforeSuccess(this.account);
			}
		} catch (Throwable e) {
			L.e(e);
		}
		AccountSharer.getInstance().shareAccount(this.account);
		SapiWebView.notifyLoginSuccess(this.webView, this.response.accountType);
	}
}
