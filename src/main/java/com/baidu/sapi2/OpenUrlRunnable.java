/*
 * Wraps a deferred call that opens the stored URL in the stored web view.
 */
package com.baidu.sapi2;

class OpenUrlRunnable implements Runnable {
	final SapiWebView webView;
	final String url;

	OpenUrlRunnable(SapiWebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	public void run() {
		SapiWebView.openUrl(this.webView, this.url);
	}
}
