/*
 * Passes a command's first action parameter, a phone number, to the web view's phone-number-exist
 * callback when one is set; it always returns null.
 */
package com.baidu.sapi2;

class PhoneNumberExistInterpreter extends SapiWebView.AbstractInterpreter {
	final SapiWebView webView;

	PhoneNumberExistInterpreter(SapiWebView webView) {
		webView.super();
		this.webView = webView;
	}

	public String interpret(SapiWebView.Command command) {
		String phoneNumber = command.getActionParams().get(0);
		if(this.webView.phoneNumberExistCallback != null) {
			this.webView.phoneNumberExistCallback.onPhoneNumberExist(phoneNumber);
		}

		return null;
	}
}
