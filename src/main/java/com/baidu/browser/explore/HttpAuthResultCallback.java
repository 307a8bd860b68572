/*
 * Login listener that stores the entered credentials on the web view for that host and realm. It
 * then lets the pending request proceed with them and drops the controller's reference to the
 * finished dialog.
 */
package com.baidu.browser.explore;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.BHttpAuthHandler;

class HttpAuthResultCallback implements HttpAuthDialog.HttpAuthLoginListener {

	final BdSailorWebView webView;
	final BHttpAuthHandler handler;
	final WebDialogController owner;
	
	HttpAuthResultCallback(WebDialogController w, BdSailorWebView v, BHttpAuthHandler h) {
		owner = w;
		webView = v;
		handler = h;
	}
	
    @Override
    public void onLogin(String host, String realm, String username, String password) {
        owner.setHttpAuthCredentials(webView, host, realm, username, password);
        handler.proceed(username, password);
        owner.httpAuthDialog = null;
    }
}
