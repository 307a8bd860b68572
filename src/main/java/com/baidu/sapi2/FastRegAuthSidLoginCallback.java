/*
 * Handles the reply to a fast-registration login by auth sid: success finishes the login as a new
 * or existing account, while a network or system error falls back to login with the web view's
 * phone number.
 */
package com.baidu.sapi2;

import android.text.TextUtils;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

class FastRegAuthSidLoginCallback implements SapiCallBack<SapiAccountResponse> {
	final SapiWebView.FastRegAction action;

	FastRegAuthSidLoginCallback(SapiWebView.FastRegAction action) {
		this.action = action;
	}

	public void onSuccess(SapiAccountResponse response) {
		SapiAccountResponse copy = new SapiAccountResponse();
		copy.displayname = response.displayname;
		copy.username = response.username;
		copy.uid = response.uid;
		copy.bduss = response.bduss;
		copy.ptoken = response.ptoken;
		copy.stoken = response.stoken;
		copy.email = response.email;
		// A non-empty auth sid marks the account as new: authSid "abc" gives true, and null or ""
		// gives false; only the existing-account branch finishes the web view here.
		copy.newReg = !TextUtils.isEmpty(response.authSid);
		copy.authSid = response.authSid;
		if(copy.newReg) {
			SapiWebView.finishNewAccountLogin(this.action.webView, copy);
		} else {
			SapiWebView.finishExistingAccountLogin(this.action.webView, copy);
			this.action.webView.finish();
		}

	}

	public void onNetworkFailed() {
		this.action.fallbackLogin(this.action.webView.getPhoneNumber());
	}

	public void onSystemError(int errorCode) {
		this.action.fallbackLogin(this.action.webView.getPhoneNumber());
	}
}
