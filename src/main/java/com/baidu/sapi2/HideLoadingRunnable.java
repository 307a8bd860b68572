/*
 * Dismisses the web view's loading dialog only if it exists and is showing; a failing dismiss is
 * logged, not thrown.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.utils.L;

class HideLoadingRunnable implements Runnable {
	final SapiWebView webView;

	HideLoadingRunnable(SapiWebView webView) {
		this.webView = webView;
	}

	public void run() {
		if(this.webView.loadingDialog != null && this.webView.loadingDialog.isShowing()) {
			try {
				this.webView.loadingDialog.dismiss();
			} catch (Throwable e) {
				L.e(e);
			}
		}
	}
}
