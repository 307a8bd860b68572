/*
 * Carries a web view, a social response and an account so that a later run on some thread can
 * continue a social login in that web view.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.shell.response.SocialResponse;
import com.baidu.sapi2.share.AccountSharer;

class SocialNextUrlRunnable implements Runnable {
	final SapiWebView webView;
	final SocialResponse response;
	/**
	 * Passed to the sharer singleton only after run has handed the next URL to the web view.
	 */
	final SapiAccount account;

	SocialNextUrlRunnable(SapiWebView webView, SocialResponse response, SapiAccount account) {
		this.webView = webView;
		this.response = response;
		this.account = account;
	}

	/**
	 * Loads the server-provided next URL before sharing the account.
	 */
	public void run() {
		this.webView.loadUrl(this.response.nextUrl);
		AccountSharer.getInstance().shareAccount(this.account);
	}
}
