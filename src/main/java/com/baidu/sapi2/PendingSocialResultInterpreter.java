/*
 * Handles a command, ignoring its contents, by finishing social login with the web view's pending
 * social result and then finishing the web view.
 */
package com.baidu.sapi2;

class PendingSocialResultInterpreter extends SapiWebView.AbstractInterpreter {
	final SapiWebView webView;

	PendingSocialResultInterpreter(SapiWebView webView) {
		webView.super();
		this.webView = webView;
	}

	public String interpret(SapiWebView.Command command) {
		SapiWebView.finishSocialLogin(this.webView, this.webView.pendingSocialResult);
		this.webView.finish();
		return null;
	}
}
