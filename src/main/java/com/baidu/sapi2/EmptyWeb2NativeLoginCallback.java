/*
 * A Web2NativeLoginCallback whose six handlers all do nothing, so every result, start and finish
 * is ignored; the stored web view is never read here.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.result.Web2NativeLoginResult;

class EmptyWeb2NativeLoginCallback extends Web2NativeLoginCallback {
	final SapiWebView webView;

	EmptyWeb2NativeLoginCallback(SapiWebView webView) {
		this.webView = webView;
	}

	public void onBdussEmpty(Web2NativeLoginResult result) {
	}

	public void onBdussExpired(Web2NativeLoginResult result) {
	}

	public void onSuccess(Web2NativeLoginResult result) {
	}

	public void onFailure(Web2NativeLoginResult result) {
	}

	public void onStart() {
	}

	public void onFinish() {
	}
}
