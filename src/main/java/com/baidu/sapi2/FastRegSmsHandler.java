/*
 * Takes SMS text from a message object and starts the fast login when a phone number is entered
 * and the action's state is 1.
 */
package com.baidu.sapi2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class FastRegSmsHandler extends Handler {
	final SapiWebView.FastRegAction action;
	final SapiWebView webView;

	FastRegSmsHandler(SapiWebView.FastRegAction action, SapiWebView webView) {
		this.action = action;
		this.webView = webView;
	}

	public void handleMessage(Message message) {
		if(message.obj != null) {
			String messageText = (String) message.obj;
			String phoneNumber = this.action.webView.getPhoneNumber();
			if(!TextUtils.isEmpty(phoneNumber) && this.action.state == 1) {
				this.action.fastLogin(phoneNumber, messageText);
			}
			this.action.webView.hideLoading();
			// Removing the timeout keeps its fallback login from running after the SMS has been
			// handled.
			this.action.handler.removeCallbacks(this.action.timeoutRunnable);
		}

	}
}
